/*
 * Wraps the access key of the token to destroy, checked with Assert.notBlank before it is stored.
 */
package io.milemex.tokencenter.api;

import java.io.Serializable;

import org.dayatang.utils.Assert;

public class TokenDestroyRequest implements Serializable {

    private static final long serialVersionUID = 8022573686185179321L;

    private String accessKey;

    /**
     * 留给 Service 实现的构造方法，用户请不要包含
     */
    TokenDestroyRequest() {}

    public TokenDestroyRequest(String accessKey) {
        Assert.notBlank(accessKey, "accessKey must not be null or empty.");
        this.accessKey = accessKey;
    }

    public String accessKey() {
        return accessKey;
    }

}
