/*
 * Wraps the access key of the token to fetch, checked with Assert.notBlank before it is stored.
 */
package io.milemex.tokencenter.api;

import java.io.Serializable;

import org.dayatang.utils.Assert;

public class TokenGetRequest implements Serializable {

    private static final long serialVersionUID = -1556564643839113889L;

    private String accessKey;

    /**
     * 留给 Service 实现的构造方法，用户请不要包含
     */
    TokenGetRequest() {}

    public TokenGetRequest(String accessKey) {
        Assert.notBlank(accessKey, "accessKey must not be null or empty.");
        this.accessKey = accessKey;
    }

    public String accessKey() {
        return accessKey;
    }

}
