/*
 * Holds the app configuration decoded with kotlinx.serialization and lets it cross Android Parcel
 * boundaries. Every property has a default, so keys missing from the input fall back to those
 * defaults. writeToParcel and CREATOR.createFromParcel must stay in lockstep: both handle fields
 * in the same order, nullable nested DTOs carry a 0/1 presence int before them, and booleans
 * travel as ints. withReady makes a copy flagged ready, while equals, hashCode and toString cover
 * all ten properties.
 */
package online.prireren.dto.resp.config

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/// app config
@Serializable
class ConfigResp(
        val adv:ConfigAdvDto? = null,
        val app:ConfigAppDto = ConfigAppDto(),
        val announce:ConfigAnnounceDto? = null,
        val donate:ConfigDonateDto? = null,
        val invite:Boolean = false,
        @SerialName("need_login")val needLogin:Boolean = true,
        @SerialName("webview") val webView:ConfigWebViewDto = ConfigWebViewDto(),
        val support:ConfigSupportDto = ConfigSupportDto(),
        @SerialName("app_down_page") val appDownPage:String = "",
        val ready:Boolean = false
):Parcelable{
    companion object {
        // Copies the response with ready set to true
        @JvmStatic
        fun withReady(resp:ConfigResp):ConfigResp{
            // Passes the same nested DTO instances along, so the copy shares them with resp and
            // differs only in ready; calling it on an already-ready object yields an equal object.
            return ConfigResp(
                    adv = resp.adv,
                    app = resp.app,
                    announce = resp.announce,
                    donate = resp.donate,
                    invite = resp.invite,
                    needLogin = resp.needLogin,
                    webView = resp.webView,
                    support = resp.support,
                    appDownPage = resp.appDownPage,
                    ready = true,
            )
        }

        @JvmField val CREATOR: Parcelable.Creator<ConfigResp> = object : Parcelable.Creator<ConfigResp> {
            override fun createFromParcel(parcel: Parcel): ConfigResp {
                // Named arguments are evaluated in the order written, each consuming the next
                // value from the parcel, so reordering them breaks decoding; for example, a
                // leading 0 yields adv = null and reading moves straight on to app's data.
                return ConfigResp(
                        adv = if (parcel.readInt() == 0) null else ConfigAdvDto.CREATOR.createFromParcel(
                                parcel
                        ),
                        app = ConfigAppDto.CREATOR.createFromParcel(parcel),
                        announce = if (parcel.readInt() == 0) null else ConfigAnnounceDto.CREATOR.createFromParcel(
                                parcel
                        ),
                        donate = if (parcel.readInt() == 0) null else ConfigDonateDto.CREATOR.createFromParcel(
                                parcel
                        ),
                        invite = parcel.readInt() != 0,
                        needLogin = parcel.readInt() != 0,
                        webView = ConfigWebViewDto.CREATOR.createFromParcel(parcel),
                        support = ConfigSupportDto.CREATOR.createFromParcel(parcel),
                        appDownPage = parcel.readString()!!,
                        ready = parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<ConfigResp?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Compares property by property, so nested DTOs count as equal only as far as their own equals
     * says; this must stay consistent with hashCode below.
     */
    override fun equals(other:Any?):Boolean{
        if (this === other) return true
        if (other !is ConfigResp) return false

        if (adv != other.adv) return false
        if (app != other.app) return false
        if (announce != other.announce) return false
        if (donate != other.donate) return false
        if (invite != other.invite) return false
        if (needLogin != other.needLogin) return false
        if (webView != other.webView) return false
        if (support != other.support) return false
        if (appDownPage != other.appDownPage) return false
        if (ready != other.ready) return false

        return true
    }

    override fun hashCode():Int{
        // Kotlin's hashCode on a nullable value gives 0 for null, so an absent adv, announce or
        // donate still contributes a stable value to the 31-based combination.
        var result = adv.hashCode()
        result = 31 * result + app.hashCode()
        result = 31 * result + announce.hashCode()
        result = 31 * result + donate.hashCode()
        result = 31 * result + (if (invite) 1 else 0)
        result = 31 * result + (if (needLogin) 1 else 0)
        result = 31 * result + webView.hashCode()
        result = 31 * result + support.hashCode()
        result = 31 * result + appDownPage.hashCode()
        result = 31 * result + (if (ready) 1 else 0)
        return result
    }

    override fun toString():String{
        return "ConfigResp(adv=$adv, app=$app, announce=$announce, donate=$donate, invite=$invite, needLogin=$needLogin, webView=$webView, support=$support, appDownPage=$appDownPage, ready=$ready)"
    }

    override fun writeToParcel(out:Parcel, flags:Int){
        // The 0/1 int written here is what createFromParcel checks before calling the nested
        // CREATOR; a null adv writes only the 0 and no DTO data.
        if (adv == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            adv.writeToParcel(out, flags)
        }
        app.writeToParcel(out, flags)
        if (announce == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            announce.writeToParcel(out, flags)
        }
        if (donate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            donate.writeToParcel(out, flags)
        }
        // Booleans go out as 1 or 0, and the reader treats any nonzero int as true, so invite =
        // true round-trips as 1 and back to true.
        out.writeInt(if (invite) 1 else 0)
        out.writeInt(if (needLogin) 1 else 0)
        webView.writeToParcel(out, flags)
        support.writeToParcel(out, flags)
        // appDownPage is non-nullable, so the value written here is never null, which the reader's
        // !! relies on.
        out.writeString(appDownPage)
        // ready comes last on both sides; a new property must be added to writeToParcel and
        // createFromParcel at the same position.
        out.writeInt(if (ready) 1 else 0)
    }
}
