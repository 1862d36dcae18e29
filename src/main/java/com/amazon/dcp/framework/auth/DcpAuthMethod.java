package com.amazon.dcp.framework.auth;

import com.amazon.dcp.framework.Checks;

/**
 * How to construct an authenticated connection
 */
public class DcpAuthMethod {

    /**
     * An account identifier for use with LWA signing and to identify ADP accounts. This is <b>optional</b> and may be
     * null
     */
    private String mAccountId;
    private DcpAuthType mDcpAuthType;

    public DcpAuthMethod(String accountId, DcpAuthType dcpAuthType) {
        this.mAccountId = accountId;
        Checks.checkNotNull(dcpAuthType, IllegalArgumentException.class, "Auth type cannot be null", new Object[0]);
        this.mDcpAuthType = dcpAuthType;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public DcpAuthType getDcpAuthType() {
        return mDcpAuthType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DcpAuthMethod that = (DcpAuthMethod) o;

        return !(mAccountId != null ? !mAccountId.equals(that.mAccountId) : that.mAccountId != null)
                && mDcpAuthType == that.mDcpAuthType;

    }

    @Override
    public int hashCode() {
        int result = mAccountId != null ? mAccountId.hashCode() : 0;
        result = 31 * result + mDcpAuthType.hashCode();
        return result;
    }
}
