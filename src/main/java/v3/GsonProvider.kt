package v3

import com.google.gson.Gson

object GsonProvider {
    val gson: Gson = Gson()
}
