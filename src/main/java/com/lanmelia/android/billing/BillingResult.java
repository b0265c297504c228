package com.lanmelia.android.billing;

/**
 * The outcome of a billing operation: a response code (0 is success; store codes are positive,
 * the helper's own codes negative) and a message.
 */
public final class BillingResult {
    final int response;
    final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /**
     * Only 0 is success; positive store codes and negative helper codes both fail.
     */
    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        // For example: "BillingResult: User canceled. (response: -1005:User cancelled)".
        return "BillingResult: " + message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
    }
}
