package app.tv.model.io.json;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type of locked.json: channel name -> locked.
 */
public class LockMapType extends TypeToken<HashMap<String, Boolean>> {
}
