/*
 * Holds a payload and a kind code fixed at construction, and on each accept call copies the
 * payload into the container passed in, with kind choosing the container type and key.
 */
package ads.runtime;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logging;

public final class PayloadWriter implements PayloadConsumer {
    public final Object payload;
    public final int kind;

    public PayloadWriter(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    // Kind 0 writes a request id into a Bundle; any other kind writes experiment ids into a JSONObject.
    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0 -> {
                Bundle bundle = (Bundle) value;
                bundle.putString("request_id", (String) payload);
            }
            default -> {
                JSONObject json = (JSONObject) value;
                try {
                    // TextUtils.join puts bare commas between the elements' string forms, so a
                    // list of "a" and "b" becomes "a,b"; a failed put is only logged and leaves
                    // eid unset.
                    json.put("eid", TextUtils.join(",", (List<?>) payload));
                } catch (JSONException e) {
                    Logging.error("Failed putting experiment ids.");
                }
            }
        }
    }
}
