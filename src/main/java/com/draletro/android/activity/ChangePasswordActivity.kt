/*
 * Validates a three-field change-password form and submits it through UserServiceManager. A tap on
 * btnDone runs a length check on the old password and on both new-password fields, then checks
 * that the two new entries match. Only when both checks pass does it show a loading indicator and
 * send the stored API token with the old and new passwords. The reply either closes the screen
 * with a success toast or shows the server's error message.
 */
package com.draletro.android.activity

import android.os.Bundle
import android.widget.EditText

import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.draletro.android.R
import com.draletro.android.base.BaseActivity
import com.draletro.android.model.auth.MessageResponse
import com.draletro.android.serviceApi.UserServiceManager
import com.draletro.android.util.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        findViewById<AppCompatButton>(R.id.btnDone).setOnClickListener {
            validateForm()
        }
    }

    private fun validateForm() {
        var isCredentialValidated = true

        // The && short-circuits, so once a field fails, the later fields are not checked and keep
        // whatever error state they had before. Only the first failing field gets its error
        // updated on this tap.
        isCredentialValidated =
                isCredentialValidated && checkEditTextPasswordLength(
                        findViewById<TextInputLayout>(R.id.tilOldPassword),
                        findViewById(R.id.edtOldPassword),
                        getString(R.string.error_password), 6)

        isCredentialValidated =
                isCredentialValidated && checkEditTextPasswordLength(
                        findViewById<TextInputLayout>(R.id.tilConfirmPassword1),
                        findViewById(R.id.edtConfirmPassword1),
                        getString(R.string.error_password), 6)

        isCredentialValidated =
                isCredentialValidated && checkEditTextPasswordLength(
                        findViewById<TextInputLayout>(R.id.tilConfirmPassword2),
                        findViewById(R.id.edtConfirmPassword2),
                        getString(R.string.error_password), 6)

        if (isCredentialValidated) {
            changePassword()
        }
    }

    /**
     * Returns Utils.isValidPassword for the field's text and passes that same result to
     * Utils.setEditTextError, so the layout's error display follows the check. Every call in this
     * class passes 6 as the length.
     */
    private fun checkEditTextPasswordLength(inputLayout: TextInputLayout, edt: EditText,
                                            errorMsg: String, length: Int): Boolean {

        val validPassword = Utils.isValidPassword(edt.text, length)

        Utils.setEditTextError(inputLayout, validPassword, errorMsg)

        return validPassword
    }

    private fun changePassword() {
        val userToken = Utils.loadApiToken(this)
        val oldPassword = findViewById<TextInputEditText>(R.id.edtOldPassword).text.toString()
        val newPassword = findViewById<TextInputEditText>(R.id.edtConfirmPassword1).text.toString()
        // The comparison is case-sensitive. A mismatch returns before showLoading, so no request
        // is sent and no loading indicator is left showing.
        if (!newPassword.equals(findViewById<TextInputEditText>(R.id.edtConfirmPassword2).text.toString(), ignoreCase = false)) {
            showToastError(getString(R.string.error_password_confirm_not_match))
            return
        }

        showLoading()
        UserServiceManager().changePassword(object : Callback<MessageResponse> {
            override fun onFailure(call: Call<MessageResponse>?, t: Throwable?) {
                hideLoading()
                showToastError(getString(R.string.error_try_again))
            }

            override fun onResponse(call: Call<MessageResponse>?, response: Response<MessageResponse>?) {
                // hideLoading runs first in both callbacks, so the indicator is cleared whatever
                // the outcome.
                hideLoading()
                if (response!!.isSuccessful) {
                    showToastSuccess(getString(R.string.password_changed_success))
                    finish()
                } else {
                    // The error body is parsed as a MessageResponse. If the body is absent or the
                    // parse gives null, the generic try-again message is shown instead.
                    val error = Gson().fromJson(response.errorBody()?.string(), MessageResponse::class.java)
                    showToastError(error?.message ?: getString(R.string.error_try_again))
                }
            }

        }, userToken, oldPassword, newPassword)
    }
}
