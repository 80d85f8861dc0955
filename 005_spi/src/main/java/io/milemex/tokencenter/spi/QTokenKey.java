/*
 * Serializable value holding the access key string that identifies one token for lookup or
 * removal.
 */
package io.milemex.tokencenter.spi;

import java.io.Serializable;

public class QTokenKey implements Serializable {

	private static final long serialVersionUID = -1527896466418930983L;

	private String accessKey;

	/**
	 * Leaves accessKey null until a field is set.
	 */
	QTokenKey() {
	}

	public QTokenKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String accessKey() {
		return accessKey;
	}

}
