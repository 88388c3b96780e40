/*
 * An AppCompatActivity that runs the base setup when created and then calls setViews, whose body
 * is empty; it sets no content view, and nothing here assigns any of its button or label fields.
 */
package sg.vallavio.laylio2.login;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

public class TnCActivity extends AppCompatActivity {
    private MaterialButton closeBtn;
    private MaterialButton acceptBtn;
    private TextView welcomeMsgLbl;

    private MaterialButton termsOfUseBtn;
    private MaterialButton privacyPolicyBtn;
    private MaterialButton cookiesPolicyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();
    }

    private void setViews() {
    }
}
