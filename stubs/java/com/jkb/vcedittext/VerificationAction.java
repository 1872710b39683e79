// Stand-in for VerificationCodeEditText (com.jkb.vcedittext), not served: called members only.
package com.jkb.vcedittext;

/** A code input of a fixed number of figures. */
public interface VerificationAction {
    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /** The text changed (as TextWatcher.onTextChanged). */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** All figures are in. */
        void onInputCompleted(CharSequence s);
    }
}
