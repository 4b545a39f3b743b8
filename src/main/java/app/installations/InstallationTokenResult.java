/*
 * Immutable value holding a token with its expiration and creation timestamps. Equality, hash and
 * text form all cover the three fields, and token must be non-null because equals and hashCode
 * dereference it.
 */
package app.installations;

public final class InstallationTokenResult {
    public final String token;
    public final long creationTimestamp;
    public final long expirationTimestamp;

    /**
     * The argument order is expiration before creation, the reverse of the field declaration
     * order.
     */
    public InstallationTokenResult(String token, long expirationTimestampSeconds, long creationTimestampSeconds) {
        this.token = token;
        this.expirationTimestamp = expirationTimestampSeconds;
        this.creationTimestamp = creationTimestampSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof InstallationTokenResult) {
            InstallationTokenResult DISK_TIMESTAMP = (InstallationTokenResult) obj;
            if (this.token.equals(DISK_TIMESTAMP.token)) {
                if (this.expirationTimestamp != DISK_TIMESTAMP.expirationTimestamp) {
                    return false;
                }
                return this.creationTimestamp == DISK_TIMESTAMP.creationTimestamp;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by xoring its high and low halves, then mixed in with xor
        // and a multiply by 1000003; the last field is xored in without a final multiply. For an
        // expiration of 3600 the fold is 3600, since the high half is zero.
        int hash = (this.token.hashCode() ^ 1000003) * 1000003;
        long j = this.expirationTimestamp;
        int remLong = ((hash ^ ((int) (j ^ (j >>> 32)))) * 1000003);
        long j2 = this.creationTimestamp;
        return ((int) (j2 ^ (j2 >>> 32))) ^ remLong;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InstallationTokenResult{token=");
        sb.append(this.token);
        sb.append(", tokenExpirationTimestamp=");
        sb.append(this.expirationTimestamp);
        sb.append(", tokenCreationTimestamp=");
        sb.append(this.creationTimestamp);
        sb.append("}");
        return sb.toString();
    }
}
