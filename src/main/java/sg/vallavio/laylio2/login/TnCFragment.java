/*
 * Shows a terms-and-conditions dialog that the user cannot cancel, built from an app name, three
 * policy labels and three policy links passed in through newInstance. onCreate copies the argument
 * bundle into fields and turns nulls into empty strings. onViewCreated finds the views, hides link
 * buttons whose link is empty and turns every button into a click Observable. onResume fills the
 * labels, sizes the window and subscribes to those Observables: Close dismisses the dialog and
 * finishes the host activity, Accept opens Laylio2LoginScreen, and each policy button opens its
 * link in WebViewActivity. All subscriptions live in one list that onStop releases and empties.
 */
package sg.vallavio.laylio2.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import sg.vallavio.ObservableOps;
import sg.vallavio.laylio2.R;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.webview.WebViewActivity;

public class TnCFragment extends DialogFragment {

    /**
     * Subscriptions made in onResume; onStop unsubscribes and clears them, so each resume starts
     * from an empty list.
     */
    private List<Subscription> subscriptions = new ArrayList<>();

    private MaterialButton closeBtn;
    private MaterialButton acceptBtn;
    private TextView welcomeToLbl;
    private TextView appNameLbl;
    private TextView tncMsgLbl;

    private MaterialButton termsOfUseBtn;
    private MaterialButton privacyPolicyBtn;
    private MaterialButton cookiesPolicyBtn;

    /**
     * Click streams built in onViewCreated from the matching buttons; they are subscribed only in
     * onResume, which runs after the view exists.
     */
    private Observable<View> closeBtnClickObs;
    private Observable<View> acceptBtnClickObs;
    private Observable<View> termsOfUseBtnClickObs;
    private Observable<View> privacyPolicyBtnClickObs;
    private Observable<View> cookiesPolicyBtnClickObs;

    /**
     * Values copied from the arguments in onCreate; none is null afterwards, because a missing
     * argument becomes an empty string.
     */
    private String appName;
    private String termsOfUseDisplayText;
    private String privacyPolicyDisplayText;
    private String cookiesPolicyDisplayText;
    private String termsOfUseLink;
    private String privacyPolicyLink;
    private String cookiesPolicyLink;

    /**
     * Kept public and without arguments so the framework can recreate the fragment; data must come
     * through the arguments bundle set by newInstance, not through constructor parameters.
     */
    public TnCFragment() {

    }

    /**
     * Passes every value through the arguments bundle, which survives recreation. A null argument
     * is allowed: onCreate turns it into an empty string, and an empty link hides its button.
     */
    public static TnCFragment newInstance(String appName, String termsOfUseDisplayText, String privacyPolicyDisplayText, String cookiesPolicyDisplayText, String termsOfUseLink, String privacyPolicyLink, String cookiesPolicyLink) {
        TnCFragment fragment = new TnCFragment();
        Bundle bundle = new Bundle();
        bundle.putString("appName", appName);
        bundle.putString("termsOfUseDisplayText", termsOfUseDisplayText);
        bundle.putString("privacyPolicyDisplayText", privacyPolicyDisplayText);
        bundle.putString("cookiesPolicyDisplayText", cookiesPolicyDisplayText);
        bundle.putString("termsOfUseLink", termsOfUseLink);
        bundle.putString("privacyPolicyLink", privacyPolicyLink);
        // The cookies link is stored under the key cookiesPrivacyLink, and onCreate reads that
        // same key, so renaming one without the other would lose the link.
        bundle.putString("cookiesPrivacyLink", cookiesPolicyLink);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null unless arguments were set, so the fragment must be built by
        // newInstance or given a bundle first. Each missing string becomes empty, which lets the
        // isEmpty checks in onResume, onViewCreated and the click handlers skip a null test.
        appName = getArguments().getString("appName") == null ? "" : getArguments().getString("appName");
        termsOfUseDisplayText = getArguments().getString("termsOfUseDisplayText") == null ? "" : getArguments().getString("termsOfUseDisplayText");
        privacyPolicyDisplayText = getArguments().getString("privacyPolicyDisplayText") == null ? "" : getArguments().getString("privacyPolicyDisplayText");
        cookiesPolicyDisplayText = getArguments().getString("cookiesPolicyDisplayText") == null ? "" : getArguments().getString("cookiesPolicyDisplayText");
        termsOfUseLink = getArguments().getString("termsOfUseLink") == null ? "" : getArguments().getString("termsOfUseLink");
        privacyPolicyLink = getArguments().getString("privacyPolicyLink") == null ? "" : getArguments().getString("privacyPolicyLink");
        cookiesPolicyLink = getArguments().getString("cookiesPrivacyLink") == null ? "" : getArguments().getString("cookiesPrivacyLink");

        // No title bar, and the TnCDialogTheme style; setStyle has to run before the dialog is
        // created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TnCDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Together these two calls leave Close and Accept as the only ways out of the dialog:
        // neither the back button nor a tap outside cancels it.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // The views in this layout are looked up in onViewCreated, not here.
        View rootView = inflater.inflate(R.layout.tnc_fragment_layout, container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label and button fields are set in onViewCreated, which runs before onResume, so
        // they are not null here.
        welcomeToLbl.setText(getString(R.string.tnc_dialog_welcome_msg));
        appNameLbl.setText(appName);
        tncMsgLbl.setText(getString(R.string.tnc_dialog_disclaimers_msg));

        // Each button keeps its text from the layout unless a non-empty display text was given.
        if (!termsOfUseDisplayText.isEmpty()) {
            termsOfUseBtn.setText(termsOfUseDisplayText);
        }

        if (!privacyPolicyDisplayText.isEmpty()) {
            privacyPolicyBtn.setText(privacyPolicyDisplayText);
        }

        if (!cookiesPolicyDisplayText.isEmpty()) {
            cookiesPolicyBtn.setText(cookiesPolicyDisplayText);
        }

        // Fixes the dialog window to the pixel size of the two dimension resources, in place of
        // the size the layout would take.
        int maxDialogWidth = getResources().getDimensionPixelSize(R.dimen.tnc_fragment_layout_width);
        int maxDialogHeight = getResources().getDimensionPixelSize(R.dimen.tnc_fragment_layout_height);

        getDialog().getWindow().setLayout(maxDialogWidth, maxDialogHeight);

        subscriptions.add(
                closeBtnClickObs.subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View value) {
                        // Closing without accepting dismisses the dialog and also finishes the
                        // activity that shows it.
                        dismiss();
                        requireActivity().finish();
                    }
                })
        );

        subscriptions.add(
                acceptBtnClickObs.subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View value) {
                        // Starts the login screen with the action accept_tnc and then dismisses
                        // the dialog; unlike Close, this leaves the host activity running.
                        Intent intent = new Intent(requireContext(), Laylio2LoginScreen.class);
                        intent.setAction("accept_tnc");
                        startActivity(intent);
                        dismiss();
                    }
                })
        );

        subscriptions.add(
                termsOfUseBtnClickObs.subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View value) {
                        // An empty link does nothing here; onViewCreated has already hidden a
                        // button whose link is empty. The link is passed to WebViewActivity as the
                        // selected_item extra.
                        if (!termsOfUseLink.isEmpty()) {
                            Intent intent = new Intent(requireContext(), WebViewActivity.class);
                            intent.putExtra("selected_item", termsOfUseLink);
                            startActivity(intent);
                        }
                    }
                })
        );

        subscriptions.add(
                privacyPolicyBtnClickObs.subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View value) {
                        if (!privacyPolicyLink.isEmpty()) {
                            Intent intent = new Intent(requireContext(), WebViewActivity.class);
                            intent.putExtra("selected_item", privacyPolicyLink);
                            startActivity(intent);
                        }
                    }
                })
        );

        subscriptions.add(
                cookiesPolicyBtnClickObs.subscribe(new CrashlyticsLoggingSubscriber<View>() {
                    @Override
                    public void onNext(View value) {
                        if (!cookiesPolicyLink.isEmpty()) {
                            Intent intent = new Intent(requireContext(), WebViewActivity.class);
                            intent.putExtra("selected_item", cookiesPolicyLink);
                            startActivity(intent);
                        }
                    }
                })
        );
    }

    @Override
    public void onStop() {
        super.onStop();

        // Skips subscriptions that have already ended, then empties the list so the next onResume
        // adds fresh ones instead of piling onto released ones.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        subscriptions.clear();
    }

    @Override
    public void onViewCreated(@NonNull @org.jetbrains.annotations.NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        termsOfUseBtn = (MaterialButton) view.findViewById(R.id.terms_of_use_btn);
        privacyPolicyBtn = (MaterialButton) view.findViewById(R.id.privacy_policy_btn);
        cookiesPolicyBtn = (MaterialButton) view.findViewById(R.id.cookies_policy_btn);

        // A button whose link is empty is hidden, so the user sees only the policies that can be
        // opened.
        if (termsOfUseLink == null || termsOfUseLink.isEmpty()) {
            termsOfUseBtn.setVisibility(View.GONE);
        }

        if (privacyPolicyLink == null || privacyPolicyLink.isEmpty()) {
            privacyPolicyBtn.setVisibility(View.GONE);
        }

        if (cookiesPolicyLink == null || cookiesPolicyLink.isEmpty()) {
            cookiesPolicyBtn.setVisibility(View.GONE);
        }

        closeBtn = (MaterialButton) view.findViewById(R.id.close_btn);
        acceptBtn = (MaterialButton) view.findViewById(R.id.accept_btn);

        welcomeToLbl = (TextView) view.findViewById(R.id.welcome_msg_lbl);
        appNameLbl = (TextView) view.findViewById(R.id.app_name_lbl);
        tncMsgLbl = (TextView) view.findViewById(R.id.tnc_msg_lbl);

        // Click Observables are created once per view here; they are subscribed to in onResume.
        termsOfUseBtnClickObs = ObservableOps.clicks(termsOfUseBtn);
        privacyPolicyBtnClickObs = ObservableOps.clicks(privacyPolicyBtn);
        cookiesPolicyBtnClickObs = ObservableOps.clicks(cookiesPolicyBtn);

        closeBtnClickObs = ObservableOps.clicks(closeBtn);
        acceptBtnClickObs = ObservableOps.clicks(acceptBtn);
    }
}
