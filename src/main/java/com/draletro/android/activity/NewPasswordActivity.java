/*
 * Asks the server to send a new password for an email. A button click validates the email field
 * and updates its error state; only a valid address is posted through UserServiceManager. A
 * loading indicator covers the request and is hidden on both callback paths. One path ends in a
 * success toast with the server's message, the other in a generic retry toast.
 */
package com.draletro.android.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.draletro.android.R;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.model.auth.MessageResponse;
import com.draletro.android.serviceApi.UserServiceManager;
import com.draletro.android.util.Utils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPasswordActivity extends BaseActivity {
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
    private UserServiceManager userServiceManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
    }

    @OnClick(R.id.btnNewPassword)
    public void newPasswordClick() {
        String error = getString(R.string.error_form);
        boolean validEmail = Utils.isValidEmail(edtEmail.getText());
        // Called with the validity flag for both outcomes, so the field's error display is updated
        // on every click, not only when the email is invalid.
        Utils.setEditTextError(tilEmail, validEmail, error);
        if (validEmail) {
            getNewPassword();
        }
    }

    public void getNewPassword() {
        // The request body is a single entry keyed "email" holding the field's current text.
        Map<String, String> param = new HashMap<>();
        param.put("email", edtEmail.getText().toString());

        showLoading();

        // Each request creates a new manager and stores it in the field, replacing the previous
        // one.
        userServiceManager = new UserServiceManager();
        userServiceManager.requestNewPassword(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                hideLoading();
                if (response.isSuccessful()) {
                    // The callback is raw, so the body is cast to MessageResponse.
                    MessageResponse messageResponse = (MessageResponse) response.body();
                    showToastSuccess(messageResponse.getMessage());
                } else {
                    // A non-2xx response goes through onFailure, so it hides loading and shows the
                    // same retry toast as a network error.
                    onFailure(call, new IllegalStateException());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                hideLoading();
                showToastError(getString(R.string.error_try_again));
            }
        }, param);
    }
}
