/*
 * Filter criteria for tokens: a tenant id plus client-id and device-id lists, assembled through
 * the nested Builder. The builder's list references are assigned directly, so later changes to a
 * passed list show through the built QToken.
 */
package io.milemex.tokencenter.spi;

import java.util.List;

public class QToken {

	private String tenantId;
	private List<String> clientIds;
	private List<String> deviceIds;

	/**
	 * Leaves every field null.
	 */
	QToken() {
	}

	QToken(Builder builder) {
		this.tenantId = builder.tenantId;
		this.clientIds = builder.clientIds;
		this.deviceIds = builder.deviceIds;
	}

	public String tenantId() {
		return tenantId;
	}

	public List<String> clientIds() {
		return clientIds;
	}

	/**
	 * Null and empty lists are treated alike: true only for a non-null list with at least one
	 * element.
	 */
	public boolean hasClientIds() {
		return null != clientIds && !clientIds.isEmpty();
	}

	public List<String> deviceIds() {
		return deviceIds;
	}

	public boolean hasDeviceIds() {
		return null != deviceIds && !deviceIds.isEmpty();
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		String tenantId;
		List<String> clientIds;
		List<String> deviceIds;

		Builder() {
		}

		public Builder tenantId(String val) {
			this.tenantId = val;
			return this;
		}

		public Builder clientIds(List<String> val) {
			this.clientIds = val;
			return this;
		}

		public Builder deviceIds(List<String> val) {
			this.deviceIds = val;
			return this;
		}

		/**
		 * Any builder field left unset stays null in the result.
		 */
		public QToken build() {
			return new QToken(this);
		}
	}
}
