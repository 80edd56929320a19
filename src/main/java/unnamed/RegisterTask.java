/*
 * Background task that sends the account, password and code to the register service and acts on
 * the returned Account according to its result code. Code 0 stores the account and its categories,
 * marks it logged in, saves its aid in preferences and sets it as the current account. It then
 * finishes the login flow and records how the user registered as an analytics event. Codes 1 to 3
 * show a toast and set whether the code entry row is visible, and any other code does nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evbevan.quicknote.ui.account.RegisterFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Category;

public final class RegisterTask extends BaseAsyncTask {
    final RegisterFragment fragment;
    String phone;
    String password;
    String code;

    protected RegisterTask(RegisterFragment registerFragment, Context context, String phone, String password, String code) {
        super(context);
        this.fragment = registerFragment;
        this.phone = phone;
        this.password = password;
        this.code = code;
        init();
    }

    @Override
    public final Object call() {
        return this.fragment.registerService.getRegister(this.phone, this.password, this.code);
    }

    @Override
    protected final void onSuccess(Object result) {
        Account account = (Account) result;
        // The base onSuccess runs before the null check, so it runs even for a null result.
        super.onSuccess(account);
        if (account == null || account == null) {
            return;
        }
        switch (account.getResult()) {
            case 0:
                RegisterFragment.getResendButton(this.fragment).setText("重发");
                new AccountDao(this.context).insert(account);
                AppComponents.getInstance(this.context).getSettingsDao().addTag(account.getAid(), account.getToken());
                CategoryDao categoryDao = new CategoryDao(this.context);
                List<Category> categories = account.getDc();
                if (categories != null) {
                    for (Category category : categories) {
                        // Each category from the server moves its id into sid and gets a null id,
                        // a note count of 0 and a color converted by ColorUtils.toHtmlColor before
                        // it is stored.
                        category.setSid(category.getId());
                        category.setId(null);
                        category.setNoteCount(0);
                        category.setColor(ColorUtils.toHtmlColor(category.getColor()));
                    }
                }
                // insertAll runs after the loop whatever getDc returned; the null check guards
                // only the loop.
                categoryDao.insertAll(categories);
                AppComponents.getInstanceOrApp().getSettingsDao().markLoggedIn(account.getAid());
                // commit() writes the aid synchronously, before the login flow is finished below.
                this.fragment.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE).edit().putLong("aid", account.getAid()).commit();
                AppComponents.getInstanceOrApp().account = account;
                this.fragment.loginActivity.finishLogin();
                HashMap<String, String> hashMap = new HashMap<>();//统计注册成功
                // A non-empty getAcce value means an email registration: the toast names that
                // address and the event records "e-mail". Otherwise a plain success toast is shown
                // and "mobile" is recorded.
                if (!TextUtils.isEmpty(account.getAcce())) {
                    ToastUtils.showToast(this.fragment.getActivity(), "认证邮件已经发出至" + account.getAcce() + "，请及时查收", Toast.LENGTH_LONG);
                    hashMap.put("Registered way", "e-mail");
                    MobclickAgent.onEvent(this.fragment.getActivity(), "Registered way", hashMap);
                } else {
                    Toast.makeText(this.context, "注册成功！", Toast.LENGTH_SHORT).show();
                    hashMap.put("Registered way", "mobile");
                    MobclickAgent.onEvent(this.fragment.getActivity(), "Registered way", hashMap);
                }
                return;
            case 1:
                ToastUtils.showToast(this.fragment.getActivity(), "账号已存在", Toast.LENGTH_SHORT);
                // Code 1 (account exists) and code 3 (bad account) hide the code entry row. Code 2
                // (invalid code) shows it so the code can be entered again.
                RegisterFragment.getEditCodeLayout(this.fragment).setVisibility(View.GONE);
                return;
            case 2:
                ToastUtils.showToast(this.fragment.getActivity(), "验证码无效", Toast.LENGTH_SHORT);
                RegisterFragment.getEditCodeLayout(this.fragment).setVisibility(View.VISIBLE);
                return;
            case 3:
                ToastUtils.showToast(this.fragment.getActivity(), "账号输入错误", Toast.LENGTH_SHORT);
                RegisterFragment.getEditCodeLayout(this.fragment).setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    protected final void onError(Exception e) {
        super.onError(e);
        e.printStackTrace();
        ErrorHandler.showError(this.fragment.getActivity(), e);
    }
}
