/*
 * Shows an app information screen: the installed version, whether notifications, the fine location
 * permission and a battery optimization exemption are in effect, and buttons that open the
 * product's terms, privacy and cookies pages in WebViewActivity. onCreate inflates the view
 * binding, caches its views in fields and turns the clickable ones into click observables.
 * onResume then reads the current system state into the labels and subscribes to those observables
 * and to product and station data, handing each subscription to addSubscriptions. The status
 * labels are tinted with the selected station's primary colour.
 */
package sg.vallavio.laylio2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

import sg.vallavio.AppCompatActivityWithSubscriptions;
import sg.vallavio.NonNullFilter;
import sg.vallavio.ObservableOps;
import sg.vallavio.common.data.SelectedItem;
import sg.vallavio.config.Colour;
import sg.vallavio.config.listeners.ProductObservable;
import sg.vallavio.config.listeners.StationsObservable;
import sg.vallavio.config.product.Product;
import sg.vallavio.config.stations.Station;
import sg.vallavio.laylio2.databinding.AppinfoActivityLayoutBinding;
import sg.vallavio.laylio2.subscriber.CrashlyticsLoggingSubscriber;
import sg.vallavio.laylio2.webview.WebViewActivity;
import sg.vallavio.utils.SelectedItemHelper;

public class AppInfoActivity extends AppCompatActivityWithSubscriptions {

	private AppinfoActivityLayoutBinding binding;

	private ImageView closeBtn;
	private Observable<View> closeBtnClickObs;

	private TextView notificationEnabledLbl;
	private TextView locationEnabledLbl;

	private TextView batteryOptimizationLbl;
	private TextView batteryOptimizationDescLbl;
	private TextView batteryOptimizationEnabledLbl;
	private TextView deactivateBatteryOptimizationLbl;

	private MaterialButton termsOfUseBtn;
	private Observable<View> termsOfUseBtnClickObs;

	private MaterialButton privacyPolicyBtn;
	private Observable<View> privacyPolicyBtnClickObs;

	private MaterialButton cookiesPolicyBtn;
	private Observable<View> cookiesPolicyBtnClickObs;

	private Observable<View> faqLblClickObs;
	private Observable<View> deactivateBatteryOptimizationLblClickObs;

	private View separator;
	private TextView versionLbl;

	private TextView faqLbl;

	/**
	 * Copies views out of the binding into fields; it must run after the binding is inflated and
	 * before any click observable is built, since ObservableOps.clicks is given these fields.
	 */
	private void initViews() {
		closeBtn = binding.closeBtn;

		notificationEnabledLbl = binding.
			notificationServicesEnabledLbl;
		locationEnabledLbl =
			binding.locationServicesEnabledLbl;

		batteryOptimizationLbl =
			binding.batteryOptimizationLbl;
		batteryOptimizationDescLbl =
			binding.batteryOptimizationDescLbl;
		batteryOptimizationEnabledLbl =
			binding.batteryOptimizationEnabledLbl;
		// This field holds the layout's disableBatteryOptimizationBtn view, which is the control
		// that triggers the exemption request.
		deactivateBatteryOptimizationLbl =
			binding.disableBatteryOptimizationBtn;

		termsOfUseBtn = binding.termsOfUseBtn;
		privacyPolicyBtn = binding.privacyPolicyBtn;
		cookiesPolicyBtn = binding.cookiesPolicyBtn;

		separator = binding.separator3;
		versionLbl = binding.versionLbl;
		faqLbl = binding.faqLbl;
	}

	/**
	 * No dialog is shown here. On API 23 (M) and newer, if the system is not already ignoring
	 * battery optimizations for this package, it starts the system screen that requests the
	 * exemption; on older versions, or when the exemption already exists, it does nothing.
	 */
	public void displayBatteryOptimizationAlertDialog() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(getPackageName());

			if (!isIgnoringOptimizations) // if it is not ignoring battery optimization, request the exemption
			{
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				// The package: URI names this app as the one the exemption is requested for.
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The binding is inflated before setContentView and initViews, so the cached fields refer
		// to the views actually on screen.
		binding = AppinfoActivityLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		initViews();
		// Click streams are only built here; nothing reacts to a click until onResume subscribes
		// to them.
		closeBtnClickObs = ObservableOps.clicks(closeBtn);
		faqLblClickObs =
			ObservableOps.clicks(faqLbl);
		deactivateBatteryOptimizationLblClickObs =
			ObservableOps.clicks(deactivateBatteryOptimizationLbl);
		termsOfUseBtnClickObs =
			ObservableOps.clicks(termsOfUseBtn);
		privacyPolicyBtnClickObs =
			ObservableOps.clicks(privacyPolicyBtn);
		cookiesPolicyBtnClickObs =
			ObservableOps.clicks(cookiesPolicyBtn);
	}

	/**
	 * Runs on each return to the screen, so the labels reflect settings changed elsewhere, for
	 * example after coming back from the battery exemption request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String versionName;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			versionName = "";
		} // getting version name

		// The version_name resource is used as a format string and filled with the package's
		// versionName.
		String version = String.format(getString(R.string.version_name), versionName);

		versionLbl.setText(version);

		addSubscriptions(closeBtnClickObs
			.subscribe(new CrashlyticsLoggingSubscriber<View>() {
				@Override
				public void onNext(View view) {
					finish();
				}
			}));

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		// isIgnoringBatteryOptimizations needs API 23 (M); below that the battery label,
		// description, status and separator are hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(getPackageName());
			// battery optimization is still on, so keep the button to request the exemption
			if (!isIgnoringOptimizations) {
				batteryOptimizationEnabledLbl.setText(getString(R.string.enabled));
				batteryOptimizationDescLbl.setText(getString(R.string.battery_optimization_on_alert_msg));
			} else {
				// Once exempt, the request button is hidden because there is nothing left to
				// request.
				batteryOptimizationEnabledLbl.setText(getString(R.string.disabled));
				batteryOptimizationDescLbl.setText(getString(R.string.battery_optimization_off_alert_msg));
				deactivateBatteryOptimizationLbl.setVisibility(View.GONE);
			}
		} else {
			batteryOptimizationLbl.setVisibility(View.GONE);
			batteryOptimizationDescLbl.setVisibility(View.GONE);
			batteryOptimizationEnabledLbl.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
		}

		// Product data is selected by parent id using the product_id resource and the content
		// provider authority; the same observable is reused by the label subscription and the
		// three link subscriptions below.
		Observable<Product> productObservable = new ProductObservable(
			getString(R.string.contentprovider_authority))
			.selectByParentId(getString(R.string.product_id), getApplicationContext(),
				LoaderManager.getInstance(this));

		addSubscriptions(productObservable.subscribe(
			new CrashlyticsLoggingSubscriber<Product>() {
				@Override
				public void onNext(Product product) {

					// A null or empty link hides its button, while display text replaces the label
					// only when it is non-empty, so otherwise the layout's own text stays. The two
					// checks are independent, so a hidden button can still receive new text.
					if (product.getTermsOfUseLinkString() == null || product.getTermsOfUseLinkString().isEmpty()) {
						termsOfUseBtn.setVisibility(View.GONE);
					}
					if (product.getTermsOfUseDisplayText() != null && !product.getTermsOfUseDisplayText().isEmpty()) {
						termsOfUseBtn.setText(product.getTermsOfUseDisplayText());
					}
					if (product.getPrivacyPolicyLinkString() == null || product.getPrivacyPolicyLinkString().isEmpty()) {
						privacyPolicyBtn.setVisibility(View.GONE);
					}

					if (product.getPrivacyPolicyDisplayText() != null && !product.getPrivacyPolicyDisplayText().isEmpty()) {
						privacyPolicyBtn.setText(product.getPrivacyPolicyDisplayText());
					}

					if (product.getCookiesPolicyLinkString() == null || product.getCookiesPolicyLinkString().isEmpty()) {
						cookiesPolicyBtn.setVisibility(View.GONE);
					}

					if (product.getCookiesPolicyDisplayText() != null && !product.getCookiesPolicyDisplayText().isEmpty()) {
						cookiesPolicyBtn.setText(product.getCookiesPolicyDisplayText());
					}

				}
			})
		);

		// Each link button opens WebViewActivity with the matching link of the Product emitted for
		// the click, passed under the selected_item extra.
		addSubscriptions(ObservableOps.mergeLatestWithClickstream(termsOfUseBtnClickObs,
			productObservable)
			.subscribe(new CrashlyticsLoggingSubscriber<Product>() {
				@Override
				public void onNext(Product product) {
					Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
					intent.putExtra("selected_item", product.getTermsOfUseLinkString());
					startActivity(intent);
				}
			}));

		addSubscriptions(ObservableOps.mergeLatestWithClickstream(privacyPolicyBtnClickObs,
			productObservable)
			.subscribe(new CrashlyticsLoggingSubscriber<Product>() {
				@Override
				public void onNext(Product product) {
					Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
					intent.putExtra("selected_item", product.getPrivacyPolicyLinkString());
					startActivity(intent);
				}
			}));

		addSubscriptions(ObservableOps.mergeLatestWithClickstream(cookiesPolicyBtnClickObs,
			productObservable)
			.subscribe(new CrashlyticsLoggingSubscriber<Product>() {
				@Override
				public void onNext(Product product) {
					Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
					intent.putExtra("selected_item", product.getCookiesPolicyLinkString());
					startActivity(intent);
				}
			}));

		addSubscriptions(deactivateBatteryOptimizationLblClickObs
			.subscribe(new CrashlyticsLoggingSubscriber<View>() {
				@Override
				public void onNext(View view) {
					// The exemption is re-checked at click time, so a click after it has been
					// granted starts nothing.
					displayBatteryOptimizationAlertDialog();
				}
			}));

		// NotificationManagerCompat reports whether notifications are allowed for this app at the
		// moment of resuming.
		if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			notificationEnabledLbl.setText(getString(R.string.enabled));
		} else {
			notificationEnabledLbl.setText(getString(R.string.disabled));
		}

		// Only the fine location permission counts; an app holding just coarse location shows
		// disabled.
		if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") ==
			PackageManager.PERMISSION_GRANTED) {
			locationEnabledLbl.setText(getString(R.string.enabled));
		} else {
			locationEnabledLbl.setText(getString(R.string.disabled));
		}

		// Tint the status labels with the selected station's primary colour
		addSubscriptions(
			Observable.combineLatest(new StationsObservable(
					getString(R.string.contentprovider_authority))
					.selectByParentId(getString(R.string.product_id), getApplicationContext(),
						LoaderManager.getInstance(this)),
				new SelectedItemHelper(getApplicationContext(), getString(R.string.product_id),
					getString(R.string.contentprovider_authority))
					.getSelectedItemObservable(),
				new Func2<List<Station>, SelectedItem, Station>() {
					@Override
					public Station call(List<Station> stations, SelectedItem selectedItem) {
						for (Station station : stations) {
							if (station.getId().equals(selectedItem.getSelectedStationId())) {
								return station;
							}
						}
						return null;
					}
				}
			).filter(new NonNullFilter())
				.subscribe(new CrashlyticsLoggingSubscriber<Station>() {
					@Override
					public void onNext(Station station) {
						Colour colour = station.getColours().getPrimary();
						// Color.rgb packs the components into an opaque ARGB int, for example
						// r=255, g=0, b=0 gives 0xFFFF0000.
						int primaryColour = Color.rgb(colour.getR(), colour.getG(), colour.getB());
						notificationEnabledLbl.setTextColor(primaryColour);
						locationEnabledLbl.setTextColor(primaryColour);
						batteryOptimizationEnabledLbl.setTextColor(primaryColour);
					}
				})
		);

	}
}
