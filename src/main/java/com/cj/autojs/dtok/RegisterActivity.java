/*
 * Registration screen that checks both fields are filled, sends them through Api.register and
 * reports the server's message in a toast. The button is disabled while a request is in flight and
 * enabled again after a failure or refusal, while a success finishes the activity. Api's callbacks
 * arrive on an OkHttp thread, so every view change is posted with runOnUiThread.
 */
package com.cj.autojs.dtok;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 **/
public class RegisterActivity extends BaseActivity {

    // 注册用户名和密码
    EditText usernameEdit, passwordEdit;

    // 注册按钮
    Button registerBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        usernameEdit = findViewById(R.id.register_user);
        passwordEdit = findViewById(R.id.register_passwd);
        registerBtn = findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断用户名是否为空
                if (TextUtils.isEmpty(usernameEdit.getText())) {
                    Toast.makeText(RegisterActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断密码是否为空
                if (TextUtils.isEmpty(passwordEdit.getText())) {
                    Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 请求结束前禁止重复点击
                registerBtn.setEnabled(false);
                // The text is read here on the UI thread and sent exactly as typed, without
                // trimming.
                Api.INSTANCE.register(usernameEdit.getText().toString(), passwordEdit.getText().toString(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 连接服务器失败
                        showError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A body that is not JSON, or lacks the success or message key, throws
                            // JSONException and ends in showError. Only that JSON is judged: the
                            // HTTP status code is never looked at.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            boolean success = jsonObject.getBoolean("success");
                            String message = jsonObject.getString("message");
                            runOnUiThread(() -> {
                                Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                                // 注册成功返回登录界面
                                if (success) {
                                    finish();
                                } else {
                                    // On a refusal only the button comes back; the typed fields
                                    // are left for the user to edit.
                                    registerBtn.setEnabled(true);
                                }
                            });
                        } catch (JSONException | IOException e) {
                            // 读取或解析结果出错
                            showError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared by connection failures and unreadable replies; re-enabling the button lets the user
     * retry.
     */
    private void showError() {
        runOnUiThread(() -> {
            Toast.makeText(RegisterActivity.this, "系统错误,请稍后再试", Toast.LENGTH_SHORT).show();
            registerBtn.setEnabled(true);
        });
    }
}
