/*
 * Drives a search screen whose state lives at file level, so the last query and results are still
 * there when the page is opened again. Typing goes through onSearchTextChange, which fetches
 * suggestions after a pause. Submitting, from the keyboard action or the button, goes through
 * submitSearch, which switches to results mode and fetches the first page. SearchPage draws the
 * bar and picks one body: suggestions, a loading animation, an empty-result image or ResultList.
 * ResultList fetches further pages through a trailing spinner item until the list size reaches
 * totalCount.
 */
package online.prireren.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import app.util.clickableAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logger.logEvent
import online.prireren.LocalApiViewModel
import online.prireren.LocalStoreViewModel
import online.prireren.R
import online.prireren.Route
import online.prireren.animetion.SearchLoading
import online.prireren.api.model.ApiViewModel
import online.prireren.composable.CoverImage
import online.prireren.composable.localizedTitle
import online.prireren.utils.MiscUtils
import suggest.SuggestItemDto

/**
 * The search page's state lives at file level, as the other pages' states do: SearchFetchJob and
 * the pieces in SearchPageLambdas read and write it, and it outlasts leaving the page.
 */
var searchText by mutableStateOf("")

/**
 * Suggestions while typing, results once a search is submitted (searchActive tells which).
 */
var searchResults by mutableStateOf(listOf<SuggestItemDto>())
/**
 * False while typing, when the body lists suggestions, and true after a submit, when it lists
 * results. onSearchTextChange and the clear button set it false; submitSearch sets it true.
 */
var searchActive by mutableStateOf(false)
/**
 * Held at file level so the field, the entry effect in SearchPage and the clear button in
 * SearchPageLambdas all use the same requester.
 */
val focusRequester = mutableStateOf(FocusRequester())
/**
 * Read only together with an empty list, so the loading animation appears before the first page
 * and never over results already shown.
 */
val isLoading = mutableStateOf(false)
/**
 * Set by submitSearch from the first page only and cleared on the next keystroke. A later empty
 * page stops paging but does not show the empty-result image.
 */
val hasEmptyResult = mutableStateOf(false)
val pageSize = mutableIntStateOf(20)

/**
 * Offset of the next result page; SearchFetchJob moves it on by pageSize after each page.
 */
val pageOffset = mutableIntStateOf(0)
/**
 * Bounds paging in ResultList. Zero, as set by submitSearch, means no spinner item, and an empty
 * extra page lowers it to the current list size.
 */
val totalCount = mutableIntStateOf(0)

/**
 * Pending suggestion request; a newer keystroke cancels it.
 */
private var suggestJob: Job? = null

/**
 * Typing asks for suggestions (after a short pause, so each keystroke does not send a request).
 */
private fun onSearchTextChange(text: String, scope: CoroutineScope, apiViewModel: ApiViewModel) {
    searchText = text
    // Any edit drops back to suggestion mode, so a shown result list gives way to suggestions as
    // soon as the text changes.
    searchActive = false
    hasEmptyResult.value = false
    // Cancelling before relaunching means only the newest text can finish. For example, typing "a"
    // then "b" within 300 ms cancels the "a" job while it is still in its delay, before it sends
    // anything.
    suggestJob?.cancel()
    // An empty field clears the list at once and sends no request. The cancel above keeps an older
    // job from refilling it.
    if (text == "") {
        searchResults = listOf()
        return
    }
    // The scope comes from rememberCoroutineScope in SearchPage, so leaving the page also cancels
    // a suggestion that is still waiting.
    suggestJob = scope.launch {
        delay(300)
        val list = SearchFetchJob(false, apiViewModel, true).fetch()
        // A search submitted meanwhile owns the list now.
        if (!searchActive) searchResults = list
    }
}

/**
 * Runs a new search from the first page. An empty field searches the recommended title shown as
 * the hint.
 */
private fun submitSearch(hint: String, scope: CoroutineScope, apiViewModel: ApiViewModel) {
    // An empty field is first filled with the hint, so the field then shows what was searched. For
    // example, an empty field with the hint "X" searches "X".
    if (searchText == "") searchText = hint
    // With both the field and the hint empty nothing changes: the mode, the list and the paging
    // state stay as they were.
    if (searchText == "") return
    suggestJob?.cancel()
    searchActive = true
    // The old list, offset and total are reset before the launch, so the fetch starts at the first
    // page and the previous results vanish at once.
    searchResults = listOf()
    pageOffset.value = 0
    totalCount.value = 0
    scope.launch {
        val list = SearchFetchJob(false, apiViewModel, false).fetch()
        searchResults = list
        // Only this first page decides the empty-result image.
        hasEmptyResult.value = list.isEmpty()
    }
}

/**
 * Every branch reads the file-level state, so writes from the helpers above or from
 * SearchPageLambdas recompose the bar and the body directly.
 */
@Composable
fun SearchPage(navHostController: NavHostController) {
    val context = LocalContext.current
    val apiViewModel = LocalApiViewModel.current
    val storeViewModel = LocalStoreViewModel.current
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // Computed on each composition and passed to submitSearch, so an empty submit searches exactly
    // the text shown as the hint.
    val hint = storeViewModel.searchRecommend.localizedTitle(context)

    // Keyed on Unit, so it runs once each time the page enters composition. That happens after the
    // field has been laid out with focusRequester attached, so requestFocus finds its target.
    LaunchedEffect(Unit) {
        logEvent(context, "search", "init")
        focusRequester.value.requestFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.global_basic_bg))
            .statusBarsPadding()
    ) {
        // Search bar: back, the field (search icon, text or hint, clear) and the search button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(colorResource(R.color.item_bg))
                .padding(start = 5.dp, end = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "",
                modifier = Modifier
                    .size(30.dp)
                    .padding(5.dp)
                    .clickableAction(NavigateBackAction(navHostController)),
                tint = colorResource(R.color.black_alpha70),
            )
            // The value is the file-level searchText, so the field also shows text written by
            // submitSearch (the hint) or by the clear button.
            BasicTextField(
                value = searchText,
                onValueChange = { onSearchTextChange(it, scope, apiViewModel) },
                modifier = Modifier
                    .weight(1f)
                    .height(32.dp)
                    .focusRequester(focusRequester.value),
                singleLine = true,
                textStyle = TextStyle(fontSize = 13.sp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    focusManager.clearFocus()
                    submitSearch(hint, scope, apiViewModel)
                }),
                decorationBox = { innerTextField ->
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .border(1.dp, colorResource(R.color.main_color), RoundedCornerShape(16.dp))
                            .padding(start = 10.dp, end = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        SearchPageLambdas.searchIconContent()
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                            // The hint is drawn under the inner text field only while the field is
                            // empty. When the recommended title is empty, the placeholder string
                            // is used instead.
                            if (searchText == "") {
                                Text(
                                    text = hint.ifEmpty { stringResource(R.string.action_bar_search_placeholder) },
                                    color = colorResource(R.color.black_alpha30),
                                    fontSize = 13.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                            innerTextField()
                        }
                        // The clear button exists only while there is text, so it never appears
                        // over the hint.
                        if (searchText != "") {
                            SearchPageLambdas.clearButtonContent()
                        }
                    }
                },
            )
            // Runs the same two steps as the keyboard's search action; clearing focus first closes
            // the keyboard.
            Text(
                text = stringResource(R.string.search_button),
                modifier = Modifier.clickableAction {
                    focusManager.clearFocus()
                    submitSearch(hint, scope, apiViewModel)
                },
                color = colorResource(R.color.main_color),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // The branches are checked in order. Suggestion mode always shows the suggestion list.
        // Results mode shows the loading animation while isLoading is set and nothing has arrived,
        // then the empty-result image, and otherwise the results.
        Box(modifier = Modifier.fillMaxSize()) {
            if (!searchActive) {
                SuggestionList(navHostController)
            } else if (isLoading.value && searchResults.isEmpty()) {
                SearchLoading(
                    Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth(0.6f)
                        .aspectRatio(1.8f)
                )
            } else if (hasEmptyResult.value) {
                Image(
                    painter = painterResource(R.drawable.search_failed),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth(0.6f)
                        .aspectRatio(1.8f),
                    contentScale = ContentScale.Fit,
                )
            } else {
                ResultList(navHostController, apiViewModel)
            }
        }
    }
}

/**
 * Titles suggested for the typed text; a tap opens the show.
 */
@Composable
private fun SuggestionList(navigation: NavController) {
    val context = LocalContext.current
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // In this mode searchResults holds suggestions; a tap opens the watch route with the
        // item's vid.
        items(searchResults) { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableAction { Route.WatchRoute.instance.navigate(navigation, item.vid) }
                    .padding(start = 15.dp, top = 12.dp, end = 15.dp, bottom = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                SearchPageLambdas.searchIconContent()
                Text(
                    text = item.title.localizedTitle(context),
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Result cards, one page after another: the spinner row at the end loads the next page while the
 * total is not reached.
 */
@Composable
private fun ResultList(navigation: NavController, apiViewModel: ApiViewModel) {
    val context = LocalContext.current
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(10.dp),
    ) {
        items(searchResults) { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .clickableAction { Route.WatchRoute.instance.navigate(navigation, item.vid) },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Surface(
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1.7916666f),
                    shape = RoundedCornerShape(5.dp),
                ) {
                    // The URL is "https:" followed by the cover, so the cover must start with "//"
                    // to form a full address.
                    CoverImage.showCover(
                        context = context,
                        uri = "https:" + item.cover,
                        contentScale = ContentScale.Crop,
                        withBackground = true,
                    )
                }
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(
                        text = item.title.localizedTitle(context),
                        fontSize = 14.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Each tag map must hold "text" and "color" resource ids; a missing key
                        // makes the !! below throw.
                        for (tag in MiscUtils.getTagStyles(item.edition)) {
                            Text(
                                text = stringResource(tag["text"]!!),
                                modifier = Modifier
                                    .background(colorResource(tag["color"]!!), RoundedCornerShape(2.dp))
                                    .padding(start = 3.dp, end = 3.dp),
                                color = colorResource(R.color.white_alpha100),
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                    Text(
                        text = MiscUtils.formatCount(context, item.popular) + stringResource(R.string.text_play_count),
                        color = colorResource(R.color.black_alpha50),
                        fontSize = 11.sp,
                    )
                }
            }
        }
        // For example, with a total of 45 and pages of 20, the spinner item stays after 20 and
        // after 40 items. At 45 it is gone and paging stops.
        if (searchResults.size < totalCount.value) {
            item {
                // Called with this because loadingMoreContent is typed as an extension on
                // LazyItemScope.
                SearchPageLambdas.loadingMoreContent(this)
                // The effect starts only when the lazy list composes the spinner item, that is,
                // near the end of the scroll. Keying it on the size restarts it after each
                // appended page while the item is still composed.
                LaunchedEffect(searchResults.size) {
                    val more = SearchFetchJob(true, apiViewModel, false).fetch()
                    // An empty page ends the list, so a failing request does not spin forever.
                    if (more.isEmpty()) totalCount.value = searchResults.size
                    // Assigning a new list changes the state and triggers recomposition. After an
                    // empty page the list is unchanged but the lowered total removes the spinner
                    // item.
                    searchResults = searchResults + more
                }
            }
        }
    }
}
