/*
 * Shows the splash layout, asks the server for domain settings through ApiServiceManager and then
 * hands off to SplashScreenActivity. A successful reply replaces the two endpoint URLs held in
 * DraleTroApp's shared static fields before the next screen starts, so code that reads them
 * afterwards sees the new values. A failed request or any other reply leads to the same screen
 * with the values that were already there.
 */
package com.draletro.android.activity

import android.content.Intent
import android.os.Bundle

import com.draletro.android.R
import com.draletro.android.DraleTroApp
import com.draletro.android.base.BaseActivity
import com.draletro.android.model.DomainResponse
import com.draletro.android.serviceApi.ApiServiceManager
import com.draletro.android.util.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppConfigActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splashscreen)
        loadServerDomain()
    }

    private fun loadServerDomain() {
        Utils.loadApiToken(this)
        // Both callback paths end in goToNextPage, so a network error or a bad status does not
        // keep the user on this screen.
        ApiServiceManager().getServerDomain(object : Callback<DomainResponse> {
            override fun onFailure(call: Call<DomainResponse>?, t: Throwable?) {
                goToNextPage()
            }

            override fun onResponse(call: Call<DomainResponse>?, response: Response<DomainResponse>?) {
                // Only a successful response overrides the endpoint URLs. Any other status keeps
                // the values already held by DraleTroApp.
                if (response!!.isSuccessful) {
                    val serverUrl = response.body()!!
                    DraleTroApp.B2C_ENDPOINT_URL = serverUrl.b2cEndPointUrl
                    DraleTroApp.ACCOUNT_ENDPOINT_URL = serverUrl.accountEndPointUrl
                }
                goToNextPage()
            }
        }, "3.0.2")

    }

    private fun goToNextPage() {
        val intent = Intent(this, SplashScreenActivity::class.java)
        startActivity(intent)
        // Passing 0, 0 turns off the transition animation, and finish removes this activity so
        // Back does not return here.
        overridePendingTransition(0, 0)
        finish()
    }

}
