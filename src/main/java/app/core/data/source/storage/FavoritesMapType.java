package app.core.data.source.storage;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type of favorites_sync.json: channel name -> favourite.
 */
public class FavoritesMapType extends TypeToken<HashMap<String, Boolean>> {
}
