package io.milemex.tokencenter.api;

/**
 * get and destroy address one token by access key; list and clean select by tenant, client ids and
 * device ids.
 */
public interface TokenService {

    /**
     * 获取一个特定的令牌
     *
     * @param request 获取请求
     * @return Token 令牌
     */
    Token get(TokenGetRequest request);

    /**
     * 获取令牌列表
     *
     * @param request 列表请求
     * @return TokenList 令牌列表
     */
    TokenList list(TokenListRequest request);

    /**
     * 为特定客户端、特定设备颁发令牌
     *
     * @param request 颁发请求
     * @return Token 令牌
     */
    Token grant(TokenGrantRequest request);

    /**
     * 批量清理令牌
     *
     * @param request 清理请求
     */
    void clean(TokenCleanRequest request);

    /**
     * 销毁令牌
     *
     * @param request 销毁请求
     */
    void destroy(TokenDestroyRequest request);

}
