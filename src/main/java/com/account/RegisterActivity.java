/*
 * Runs a sign-up screen that collects an account, a password typed twice and a code, then
 * registers them through AdPosition. Text watchers on three fields show delayed hint toasts
 * through one shared handler, and the code field's watcher also stores its validation result in
 * message. That stored value is what submit later checks. A successful registration tells listener
 * the account and closes the screen, while a failure shows the returned description and leaves the
 * screen open.
 */
package com.account;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ex.fkhd.mi.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.cache.service.ToastActivity;
import app.cache.app.service.AdPosition;

public class RegisterActivity extends ToastActivity {

    /**
     * Tag used for every Log call in this activity.
     */
    public String logTag = StringDecoder.decode(new byte[]{
            
    }, 146);

    public ImageView backView;
    public EditText accountEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public EditText codeEdit;
    /**
     * Acts as the submit button, since its click handler calls submit.
     */
    public ImageView realNameLoginView;//button

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_);
        backView = findViewById(R.id.agj);
        accountEdit = findViewById(R.id.ajn);
        passwordEdit = findViewById(R.id.p4r);
        confirmPasswordEdit = findViewById(R.id.s4e);
        codeEdit = findViewById(R.id.s8l);
        realNameLoginView = findViewById(R.id.tv_realname_login);


        // Built with no Looper argument, so it is bound to the thread onCreate runs on. Every
        // delayed hint and the registration result are posted here.
        handler = new Handler();
        setupWatchers();
    }

    /**
     * Each watcher below uses the same pattern. It cancels its pending hint, then re-arms the hint
     * for 3000 ms unless the new text passes its check. Edits at 0, 1 and 2 seconds collapse into
     * one hint at 5 seconds, and only if the last text still fails.
     */
    public final void setupWatchers() {
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(logTag ,StringDecoder.decode(new byte[]{
                        
                }, 209) + s.toString().trim());
                // Cancelling first keeps at most one account hint queued, however fast the user
                // types.
                handler.removeCallbacks(shortToastTask);
                // show the hint only after the input has been idle for 3 seconds
                if (s.toString().trim().contains(StringDecoder2.instance(
                        new byte[]{
                        }, 250))) {
                    return;
                } else {
                    handler.postDelayed(shortToastTask, 3000);
                }

            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                handler.removeCallbacks(longToastTask);
                // Compares with whatever the password field holds right now, so editing only the
                // password does not re-run this check.
                if (passwordEdit.getText().toString().equals(s.toString())) {
                    return;
                } else {
                    handler.postDelayed(longToastTask, 3000);
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(messageToastTask);
                // The result is kept in the shared message field so submit can reuse it without
                // validating again.
                message = app.cache.app.service.StringDecoder2.validate(s.toString().trim());
                if (message.equals(StringDecoder2.instance(
                        new byte[]{
                        }, 137))) {
                    return;
                } else {
                    handler.postDelayed(messageToastTask, 3000);
                }

            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Starts a 300 ms fade on the tapped view, but finish runs right after without
                // waiting for it.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300);
                alpha.start();
                finish();
            }
        });
        realNameLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ObjectAnimator alpha = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300);
                alpha.start();
                submit();
            }
        });

    }

    /**
     * Checks the fields in a fixed order: empty account, password, confirmation and code, then
     * account format, password match and finally the stored code result. Only the first failure is
     * shown, as a toast, before returning.
     */
    public final void submit() {
        // validate
        final String account = accountEdit.getText().toString().trim();
        if (account.length() == 0) {
            showToast(StringDecoder2.instance(
                    new byte[]{
                    }, 40));
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (password.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{
                    
            }, 208));
            return;
        }
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (confirmPassword.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{
                    
            }, 209));
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (code.length() == 0) {
            showToast(StringDecoder.decode(new byte[]{
                    
            }, 68));
            return;
        }


        // Runs only once all four fields are non-empty, so an empty account gets the emptiness
        // toast rather than this format toast.
        if (!account.contains(StringDecoder2.instance(
                new byte[]{
                }, 27))) {
            showToast(StringDecoder.decode(new byte[]{
                    
            }, 195));
            return;
        }
        if (!password.equals(confirmPassword)) {
            showToast(StringDecoder.decode(new byte[]{
                    
            }, 189));
            return;
        }
        // Relies on message set by the code watcher rather than on the code string read above. An
        // invalid code toasts the validator's own text.
        if (!message.equals(StringDecoder2.instance(
                new byte[]{
                }, 3))) {
            showToast(message);
            return;
        }

        // Stays on screen until the registration callback dismisses it.
        progressDialog = ProgressDialog.show(RegisterActivity.this, "", StringDecoder2.instance(
                new byte[]{
                }, 186));

        //register
        AdPosition.instance2().register(account, password, code, new AdPosition.ResultCallback() {

                    @Override
                    public void onResult(final int result, final String resultDesc, final int retryCount) {
                        // Posting moves the dialog and toast work onto the handler's thread
                        // whatever thread onResult is called on.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // Zero means success. Any other value is shown as a failure
                                // together with resultDesc.
                                if (result == 0) {
                                    // 注册成功
                                    showToast(StringDecoder2.instance(
                                            new byte[]{
                                            }, 20));
                                    // 关闭注册界面

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs 1000 ms after the success toast, so the toast
                                            // is visible before the listener gets the account and
                                            // the screen closes.
                                            listener.onSuccess(account);
                                            finish();
                                        }
                                    }, 1000);

                                } else {
                                    // The screen stays open on failure, so the user can edit the
                                    // fields and submit again.
                                    showToast(StringDecoder2.instance(
                                            new byte[]{
                                            }, 59) + resultDesc);
                                }


                            }
                        });
                    }
                });

    }

}
