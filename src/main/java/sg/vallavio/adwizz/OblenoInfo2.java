/*
 * Carries one ad's metadata: the raw metadata string, a context, an insertion type, an ad id and a
 * duration, and compares by value over all five. Validity requires the raw metadata, the context
 * and the ad id to be non-null and non-empty. Insertion type and duration are not checked.
 */
package sg.vallavio.adwizz;

import java.io.Serializable;

import sg.vallavio.config.Validatable;

public class OblenoInfo2 implements Serializable, Validatable {

    private static final long serialVersionUID = 7609487330956133472L;
	private String rawOblenoMetadata;

	private String adId;
	private String oblenoContext;
	private String insertionType;
	private int adsDuration;

	/**
	 * Parameter order differs from field order: context comes before insertion type, and ad id
	 * before duration, so positional callers must match this signature exactly.
	 */
	public OblenoInfo2(String rawOblenoMetadata, String oblenoContext, String insertionType, String adId, int adsDuration) {
		this.rawOblenoMetadata = rawOblenoMetadata;
		this.oblenoContext = oblenoContext;
		this.adId = adId;
		this.adsDuration = adsDuration;
		this.insertionType = insertionType;
	}

	public String getAdId() {
		return adId;
	}

	/**
	 * Returns the constructor's adsDuration value unchanged; no unit conversion happens here.
	 */
	public int getAdsDurationMillis() {
		return adsDuration;
	}

	public String getOblenoContext() {
		return oblenoContext;
	}

	public String getInsertionType() {
		return insertionType;
	}

	public String getRawOblenoMetadata() {
		return rawOblenoMetadata;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		OblenoInfo2 that = (OblenoInfo2) o;

		if (adsDuration != that.adsDuration) return false;
		if (oblenoContext != null ? !oblenoContext.equals(that.oblenoContext) : that.oblenoContext != null)
			return false;
		if (insertionType != null ? !insertionType.equals(that.insertionType) : that.insertionType != null)
			return false;
		if (adId != null ? !adId.equals(that.adId) : that.adId != null) return false;
		return rawOblenoMetadata != null ? rawOblenoMetadata.equals(that.rawOblenoMetadata) : that.rawOblenoMetadata == null;
	}

	@Override
	public int hashCode() {
		int result = oblenoContext != null ? oblenoContext.hashCode() : 0;
		result = 31 * result + adsDuration;
		result = 31 * result + (insertionType != null ? insertionType.hashCode() : 0);
		result = 31 * result + (adId != null ? adId.hashCode() : 0);
		result = 31 * result + (rawOblenoMetadata != null ? rawOblenoMetadata.hashCode() : 0);
		return result;
	}

	@Override
	public boolean isValid() {
        // An empty string fails the same way as null, so a blank ad id makes the object invalid
        // even when metadata and context are set.
        return this.rawOblenoMetadata != null && !this.rawOblenoMetadata.isEmpty() && this.oblenoContext != null && !this.oblenoContext.isEmpty() && this.adId != null && !this.adId.isEmpty();
	}
}
