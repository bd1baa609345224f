/*
 * Holds store screen state in Compose state objects saved through the SavedStateHandle, so the
 * values trigger recomposition and are restored after the process is recreated.
 */
package online.prireren.store.model

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.saveable

import online.prireren.dto.resp.TitleDto
import online.prireren.dto.resp.config.ConfigResp

class StoreViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    var config by savedStateHandle.saveable { mutableStateOf(ConfigResp()) }
    /**
     * Paired with fullScreenImageList; starts at 0, the first entry.
     */
    var fullScreenImageIndex by savedStateHandle.saveable { mutableIntStateOf(0) }
    var fullScreenImageList by savedStateHandle.saveable { mutableStateOf(listOf<String>()) }
    var searchRecommend by savedStateHandle.saveable { mutableStateOf(TitleDto()) }

}
