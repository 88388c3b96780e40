package sg.vallavio.config.listeners;

import android.net.Uri;

import sg.vallavio.common.data.UserProfile;
import sg.vallavio.common.data.UserProfileJsonMarshaller;
import sg.vallavio.config.JsonMarshaller;
import sg.vallavio.contentproviders.RadioactiveContentProvider;

public class UserProfileObservable extends ContentProviderObservable<UserProfile> {
    private String authority;

    public UserProfileObservable(String authority) {
        super(11, 35);
        this.authority = authority;
    }

    @Override
    public JsonMarshaller<UserProfile> getMarshaller() {
        return new UserProfileJsonMarshaller();
    }

    @Override
    public Uri getUri() {
        return RadioactiveContentProvider.getUserProfileUri(authority);
    }
}
