/*
 * Carries the full List<AdConfigBean> type so Gson can deserialize ad lists.
 */
package app.statussaver.listeners

import com.google.gson.reflect.TypeToken
import love.whatsapp.status.saver.savestatus.model.AdConfigBean

class AdConfigListTypeToken : TypeToken<List<AdConfigBean>>()
