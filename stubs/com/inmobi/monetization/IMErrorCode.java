// Stand-in for the InMobi SDK's request error codes (outside code).
package com.inmobi.monetization;

public enum IMErrorCode {
    /**
     * Only NO_FILL exists here; the InMobi SDK has more codes.
     */
    NO_FILL
}
