/*
 * Login screen that collects a username and password, sends them through Api.INSTANCE.login and,
 * on a successful JSON reply, stores the token and a User built from the reply before moving to
 * MainActivity. onCreate stops the foreground service, shows any loginError passed in the
 * launching intent, then calls initUi to bind views and listeners and initEvent to wire the
 * register link and login button. The clearUser toggle links these parts: its checked state
 * follows whether the username is non-empty, and unchecking it empties both fields, which the
 * network callbacks use to reset the form.
 */
package com.cj.autojs.dtok;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cj.autojs.dtok.entity.User;
import com.cj.autojs.dtok.service.ForegroundService;
import com.cj.autojs.dtok.util.SharedPreferencesUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 *
 **/
public class LoginActivity extends BaseActivity {

    /**
     * 登录用户名和密码
     **/
    EditText usernameEdit, passwordEdit;

    /**
     * 登录按钮
     **/
    Button loginBtn;

    /**
     * Bordered containers; initUi gives both the same one-pixel black stroke drawable.
     */
    LinearLayout layout1;

    LinearLayout layout2;

    /**
     * Checked shows the password as plain text, unchecked masks it.
     */
    ToggleButton togglePwd;
    /**
     * Checked while the username has text; going to unchecked clears both fields and refocuses the
     * username.
     */
    ToggleButton clearUser;
    TextView goRegister;

    /**
     * Shown in place of loginBtn while a login request is in flight.
     */
    ProgressBar loading;

    TextView appVersion;

    ConstraintLayout loginLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_activity);
        appVersion = findViewById(R.id.app_version);
        appVersion.setText(getVersionName());
        // The foreground service is stopped each time this screen is created.
        ForegroundService.stop(this);
        // 有附加信息时弹出登录错误提示
        Intent intent = getIntent();
        // Any extras bundle on the launching intent triggers a toast of its loginError string.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Toast.makeText(this, extras.getString("loginError"), Toast.LENGTH_SHORT).show();
            }
        }
        // initUi must run before initEvent, which sets listeners on views that initUi looks up.
        initUi();
        initEvent();
    }

    public void initUi() {
        // One drawable with a 1-pixel black stroke is shared as the background of both containers.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(1, Color.BLACK);
        // 账号输入框
        usernameEdit = findViewById(R.id.login_user);
        // 密码输入框
        passwordEdit = findViewById(R.id.login_passwd);
        // 登录按钮
        loginBtn = findViewById(R.id.Login_btn_Login);
        // 切换显示密码
        togglePwd = findViewById(R.id.togglePwd);
        // 清除用户名和密码
        clearUser = findViewById(R.id.clearUser);
        // 登录布局
        loginLayout = findViewById(R.id.loginLayout);
        // 布局容器
        layout1 = findViewById(R.id.linearLayout1);
        layout2 = findViewById(R.id.linearLayout2);
        // 加载动画
        loading = findViewById(R.id.loading);
        // 注册
        goRegister = findViewById(R.id.goRegister);

        layout1.setBackground(gd);
        layout2.setBackground(gd);
        // 设置用户名图标
        Drawable userIcon = getResources().getDrawable(R.drawable.ic_username, null);
        // setCompoundDrawables draws icons at their own bounds, so each icon gets explicit 70x70
        // pixel bounds; with empty bounds it would not show.
        userIcon.setBounds(0, 0, 70, 70);
        usernameEdit.setCompoundDrawables(userIcon, null, null, null);
        // 设置密码图标
        Drawable pwdIcon = getResources().getDrawable(R.drawable.ic_password, null);
        pwdIcon.setBounds(0, 0, 70, 70);
        passwordEdit.setCompoundDrawables(pwdIcon, null, null, null);
        // 监听用户名变化
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps clearUser checked only while the username has text; erasing the username
                // by hand therefore unchecks it, and its listener then clears the password too.
                clearUser.setChecked(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 清除账号密码
        clearUser.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only the change to unchecked acts; becoming checked, as when a username is typed, is
            // ignored.
            if (isChecked) {
                return;
            }
            passwordEdit.setText(null);
            usernameEdit.setText(null);
            // Focus is requested both normally and from touch so the cleared username field is
            // ready for input.
            usernameEdit.setFocusable(true);
            usernameEdit.setFocusableInTouchMode(true);
            usernameEdit.requestFocus();
            usernameEdit.requestFocusFromTouch();
        });

        // 是否显示密码
        togglePwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // HideReturnsTransformationMethod shows the characters;
                // PasswordTransformationMethod masks them.
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    public void initEvent() {
        // 注册
        goRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration screen on top of this one without finishing it.
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        // 登录按钮事件
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getCurrentFocus can be null when no view holds focus, so it is checked before
                // its window token is taken.
                if (imm != null && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // 判断登录用户名是否为空 如果不为空就执行
                if (TextUtils.isEmpty(usernameEdit.getText())) {
                    // An empty username stops here before any request is made; the password is
                    // checked the same way next.
                    Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断登录密码是否为空 如果不为空就执行
                if (TextUtils.isEmpty(passwordEdit.getText())) {
                    Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hiding the button keeps a second login from being started while this one runs;
                // the callbacks show it again.
                loginBtn.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                // 子线程登录
                new Thread(() -> {
                    // 登录
                    Api.INSTANCE.login(usernameEdit.getText().toString(), passwordEdit.getText().toString(), new Callback() {

                        // OkHttp calls this on a background thread, so every UI change goes
                        // through runOnUiThread.
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // 连接服务器失败
                            runOnUiThread(() -> {
                                // With a username entered, clearUser is checked, so this toggle
                                // unchecks it and its listener empties both fields.
                                clearUser.toggle();
                                loginBtn.setVisibility(View.VISIBLE);
                                loading.setVisibility(View.GONE);
                                Toast.makeText(LoginActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Every path through this try, success included, ends in the finally
                            // block, which resets the form on the UI thread.
                            try {
                                // 连接服务器成功
                                ResponseBody body = response.body();
                                // 如果返回结果为空,显示错误信息
                                if (body == null) {
                                    // If clearUser was checked, this toggle clears the fields, and
                                    // the toggle in finally then flips it back to checked over the
                                    // empty fields.
                                    runOnUiThread(() -> {
                                        clearUser.toggle();
                                        Toast.makeText(LoginActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                                    });
                                    return;
                                }
                                // 获取请求结果并解析json
                                JSONObject jsonObject = new JSONObject(body.string());
                                // 获取请求是否成功
                                boolean success = jsonObject.getBoolean("success");
                                // A reply with success false only shows the server's message; the
                                // finally block still resets and clears the form.
                                if (!success) {
                                    // 登录失败
                                    runOnUiThread(() -> {
                                        try {
                                            Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            // A missing message key is rethrown as a
                                            // RuntimeException on the UI thread instead of being
                                            // caught here.
                                            throw new RuntimeException(e);
                                        }
                                    });
                                    return;
                                }
                                // The token is read twice from data, once for Api's in-memory copy
                                // and once for the saved preference.
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                Api.INSTANCE.setToken(dataObj.getString("token"));
                                // Every user key is required; a missing or mistyped one throws
                                // JSONException and lands in the catch below before the user or
                                // token is written to preferences.
                                JSONObject userObj = dataObj.getJSONObject("user");
                                User user = new User();
                                user.setId(userObj.getInt("id"));                 // 用户id
                                user.setName(userObj.getString("name"));             // 用户昵称
                                user.setExpireAt(userObj.getString("expireAt"));           // 用户到期时间
                                user.setExpireTime(userObj.getLong("expireTime"));         // 到期时间戳
                                user.setUsername(userObj.getString("username"));         // 用户登录名
                                user.setStatus(userObj.getBoolean("status"));           // 用户状态
                                user.setMaxDevices(userObj.getInt("maxDevices"));        // 用户最大设备数
                                user.setFinal(userObj.getBoolean("isFinal"));
                                // 保存用户信息
                                SharedPreferencesUtils.saveUserInfo(LoginActivity.this, user);
                                // 保存token
                                SharedPreferencesUtils.saveString(LoginActivity.this, "token", dataObj.getString("token"));
                                // MainActivity starts only after both saves, and finish removes
                                // the login screen from the back stack.
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } catch (JSONException | IOException e) {
                                // 读取或解析结果出错
                                runOnUiThread(() -> Toast.makeText(LoginActivity.this, "系统错误,请稍后再试", Toast.LENGTH_SHORT).show());
                            } finally {
                                // 每次请求结束后都会执行
                                runOnUiThread(() -> {
                                    // Runs after every outcome, even after a successful login
                                    // while the activity is finishing, restoring the button and
                                    // hiding the spinner.
                                    clearUser.toggle();
                                    loginBtn.setVisibility(View.VISIBLE);
                                    loading.setVisibility(View.GONE);
                                });
                            }
                        }
                    });
                }).start();
            }
        });
    }
}
