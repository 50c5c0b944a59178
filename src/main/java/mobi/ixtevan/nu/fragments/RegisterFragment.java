/*
 * Registration form. onViewReady wires the OK and phone-code buttons and loads the saved country
 * code into the phone-code button's hint, which later serves as the country code. OK checks the
 * password and phone fields. It then makes sure a device key exists, saves the country code and
 * sends a register request with the hashed password and the full phone number. SignUpCallback
 * stores the session and opens verification.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import mobi.ixtevan.app.Cloud3;
import mobi.ixtevan.app.R;
import mobi.ixtevan.app.RegisterActivity;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.util.CloudPrefs;
import mobi.ixtevan.nu.util.NavigationPaths;
import mobi.ixtevan.nu.util.NetworkUtil;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Default code shown until setPhoneCode replaces it.
     */
    String phoneCode = "+961";

    /**
     * The button hint is updated later by a posted PhoneCodeHintRunnable on this thread's Handler,
     * and that hint is what onClick reads as the country code.
     */
    public void setPhoneCode(String code) {
        this.phoneCode = code;
        new Handler().post(new PhoneCodeHintRunnable(this));
    }

    public void onViewReady(Bundle savedInstanceState) {
        findView(R.id.buttonphonecode).setOnClickListener(this);
        findView(R.id.buttonok).setOnClickListener(this);
        // Starts from the country code saved by an earlier registration attempt.
        setPhoneCode(CloudPrefs.getCountryCode(this.context));
    }

    public int getLayoutId(Bundle state) {
        return R.layout.fragment_register;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonok:
                EditText nameEntry = (EditText) findView(R.id.nameInput);
                EditText emailEntry = (EditText) findView(R.id.emailInput);
                EditText passwordEntry = (EditText) findView(R.id.passwordInput);
                Button phoneCodeButton = (Button) findView(R.id.buttonphonecode);
                EditText phoneText = (EditText) findView(R.id.phoneNumber);
                final String name = nameEntry.getText().toString();
                final String email = emailEntry.getText().toString();
                final String password = passwordEntry.getText().toString();
                // The country code comes from the button's hint, not from phoneCode.
                final String countryCode = phoneCodeButton.getHint().toString();
                final String phoneNumber = phoneText.getText().toString();
                // Only the password, phone number and country code must be non-empty; name and
                // email are sent as typed.
                if (password.length() <= 0) {
                    getBaseActivity().showAlert("Error", "Please insert a password", null);
                    return;
                }
                if (phoneNumber.length() <= 0 || countryCode.length() <= 0) {
                    getBaseActivity().showAlert("Error", "Please insert a phone number", null);
                    return;
                }
                // A stored key of "-1" means none is set yet, so one is taken from
                // NetworkUtil.getDeviceId and read back at the next step.
                if (CloudPrefs.getDeviceKey(this.context).equals("-1")) {
                    CloudPrefs.setDeviceKey(this.context, NetworkUtil.getDeviceId(this.context));
                }
                // Saved before the request is sent, so a later visit starts with this code even if
                // registration fails.
                CloudPrefs.setCountryCode(this.context, countryCode);
                final String model = Build.MODEL;
                final String deviceId = CloudPrefs.getDeviceKey(this.context);
                Cloud3.sendEvent(this.context, NavigationPaths.LOGIN_EVENT, "", "");
                // The full number is the code followed by the typed digits, for example "+961" and
                // "71234567" give "+96171234567". The password is hashed first, and the callback
                // keeps the email to store on success.
                CloudApi.newRegister(this.context, name, email,
                        NetworkUtil.hashPassword(password), new StringBuilder(String.valueOf(countryCode)).append(phoneNumber).toString(), countryCode, model, deviceId)
                        .setCallback(new SignUpCallback(this, getBaseActivity(), false, email)).execute();
                return;
            case R.id.buttonphonecode:
                // Uses the string returned by the activity's showCountryPicker as the new hint.
                setPhoneCode(((RegisterActivity) getBaseActivity()).showCountryPicker());
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
