package ads.impressions;

import com.google.gson.annotations.SerializedName;

import java.net.URL;
import java.util.Date;

/**
 * Representation of an impression request. They are held in the queue of the ImpressionStore and
 * are serialized with it.
 */
public class ImpressionRequest {
  @SerializedName("url")
  public URL url;

  /**
   * A null date is replaced with the current time by the sender before the age check.
   */
  @SerializedName("added")
  public Date added;
}
