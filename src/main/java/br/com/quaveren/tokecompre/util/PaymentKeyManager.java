/*
 * Lazily created singleton that holds the payment key. fetchKey requests it on an IO thread, and
 * KeyCallback stores it on the main thread, so getKey returns null until the first response
 * arrives.
 */
package br.com.quaveren.tokecompre.util;

import br.com.quaveren.tokecompre.api.RetrofitFactory;
import br.com.quaveren.tokecompre.api.models.infopayment.InfoPaymentService;
import br.com.quaveren.tokecompre.api.models.infopayment.KeyResponse;
import br.com.quaveren.tokecompre.model.Merchant;
import br.com.quaveren.tokecompre.ui.QProRetailApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public final class PaymentKeyManager {
    private static PaymentKeyManager instance = null;
    private String key;

    private PaymentKeyManager() {}

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static PaymentKeyManager getInstance() {
        if (instance == null) {
            instance = new PaymentKeyManager();
        }
        return instance;
    }

    /**
     * Builds a new Retrofit client on each call and asks for the key with the merchant id, the
     * platform name and a fixed version string. The subscription is not kept, so it cannot be
     * cancelled from here.
     */
    public final void fetchKey() {
        Retrofit retrofit = RetrofitFactory.createBasicRetrofit("https://payment-api.example/");
        InfoPaymentService infoPaymentService = retrofit.create(InfoPaymentService.class);

        Observable<KeyResponse> keyResponse = infoPaymentService.getKey(Merchant.getInstance().getId(), "android", "1.0.1");
        keyResponse
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new KeyCallback(this));
    }

    /**
     * Returns the cached field after the two QProRetailApplication calls, whose results are not
     * used.
     */
    public final String getKey()
    {
        QProRetailApplication.a();
        QProRetailApplication.e();
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

}
