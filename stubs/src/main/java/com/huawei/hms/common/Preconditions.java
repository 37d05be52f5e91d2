// Stand-in for the Preconditions of Huawei Mobile Services base (com.huawei.hms.common), which is
// not served: only the state check that the segmentation code calls.
package com.huawei.hms.common;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws IllegalStateException with the message when the expression is false.
     */
    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
