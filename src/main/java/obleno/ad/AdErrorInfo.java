package obleno.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * What an interactive request carries for its detector: its parameters (timing, keywords...).
 */
public class AdErrorInfo {
    public final Map<String, String> values = new HashMap<>();
}
