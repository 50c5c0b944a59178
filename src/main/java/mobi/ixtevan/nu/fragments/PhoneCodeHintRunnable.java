/*
 * Posted by RegisterFragment.setPhoneCode to show phoneCode as the phone-code button's hint,
 * reading the field when it runs rather than when it was posted.
 */
package mobi.ixtevan.nu.fragments;

import android.widget.Button;

import mobi.ixtevan.app.R;

class PhoneCodeHintRunnable implements Runnable {
        final RegisterFragment outer;
        PhoneCodeHintRunnable(RegisterFragment outerFragment) {
            this.outer = outerFragment;
        }

        public void run() {
            ((Button) outer.findView(R.id.buttonphonecode)).setHint(outer.phoneCode);
        }
    }
