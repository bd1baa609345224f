/*
 * Each call creates a new Compose state holding a BgmCollectionResp built with no arguments,
 * constructed anew on every invocation.
 */
package online.prireren.player.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import online.prireren.dto.resp.watch.collection.BgmCollectionResp

object EmptyCollectionRespState : () -> MutableState<BgmCollectionResp> {
    override fun invoke(): MutableState<BgmCollectionResp> = mutableStateOf(BgmCollectionResp())
}
