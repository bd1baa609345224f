package online.prireren.page

import android.app.Activity
import android.os.Build
import android.util.Base64
import android.view.WindowManager

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import online.prireren.LocalApiViewModel
import online.prireren.LocalDBViewModel
import online.prireren.LocalStoreViewModel
import online.prireren.LocalUserViewModel
import online.prireren.R
import online.prireren.composable.Field
import online.prireren.composable.HookableCheckBox
import online.prireren.composable.LoadingDialog
import online.prireren.ui.theme.Background
import online.prireren.ui.theme.LinkColor
import online.prireren.ui.theme.PrimaryColor
import online.prireren.utils.getDrawableUri

/**
 * These states live at file level, not inside a composable, so they keep their values when the
 * page leaves composition and when it is opened again. The getters at the bottom of the file read
 * the same instances.
 */
private val loading = mutableStateOf(false)
private val loginType = mutableStateOf(LoginMethod.EMAIL)
/**
 * Starts empty, so the captcha Image has no decodable bytes until the first refreshCaptcha()
 * finishes.
 */
private val captchaImage = mutableStateOf(ByteArray(0))
private val email = mutableStateOf("")
private val password = mutableStateOf("")
private val verifyCode = mutableStateOf("")
private val tokenUsername = mutableStateOf("")
private val agreed = mutableStateOf(false)

/**
 * Token credentials are kept apart from the email fields, so switching login method does not clear
 * what was typed in the other form.
 */
private val tokenField = mutableStateOf("")
private val tokenSecret = mutableStateOf("")

/**
 * Opt-in is needed for withAnnotation, which tags the two agreement links below.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun LoginPage(navigation: NavHostController) {
    val context = LocalContext.current
    // The cast assumes the page is hosted directly in an Activity. Any other context type throws
    // ClassCastException here.
    val window = (context as Activity).window
    val keyboard = LocalSoftwareKeyboardController.current
    val viewModel = LocalApiViewModel.current
    val userViewModel = LocalUserViewModel.current
    val storeViewModel = LocalStoreViewModel.current
    val dbViewModel = LocalDBViewModel.current

    // Keyed on Unit, so the flag is set once on entry, not on every recomposition.
    DisposableEffect(Unit) {
        Logger.d(navigation.context, "login", "init")
        // Block screenshots while the login form is shown
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Clearing the flag on dispose stops the secure window from carrying over to screens
        // navigated to afterwards.
        onDispose {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    Scaffold(containerColor = colorResource(id = R.color.windowBackground), topBar = {
        Row(
            Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(colorResource(id = R.color.cardBackground))
                .drawBehind {
                    drawLine(
                        color = Background,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height),
                        strokeWidth = 1f
                    )
                }
                .padding(
                    end = 10.dp
                ),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically

        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.TwoTone.KeyboardArrowLeft,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(indication = null, interactionSource = null) {
                            navigation.popBackStack()
                        }
                        .padding(13.dp)
                )
                // The title names the method currently shown.
                Text(
                    text = "bgm.tv ".plus(
                        stringResource(
                            if (loginType.value == LoginMethod.EMAIL) R.string.email_login else R.string.token_login
                        )
                    ),
                    fontSize = 15.sp
                )
            }
            // This link names the other method; tapping it swaps the two labels and the form
            // below.
            Text(
                text = stringResource(
                    if (loginType.value == LoginMethod.EMAIL) R.string.token_login else R.string.email_login
                ),
                color = colorResource(
                    id = R.color.primary
                ),
                fontSize = 13.sp,
                modifier = Modifier.clickable(indication = null, interactionSource = null) {
                    // Flips between the two methods; any other value of loginType goes to EMAIL.
                    if (loginType.value == LoginMethod.EMAIL) {
                        loginType.value = LoginMethod.TOKEN
                    } else {
                        loginType.value = LoginMethod.EMAIL
                    }
                }
            )
        }
    }, content = { pv ->
        var checked by remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .padding(top = pv.calculateTopPadding())
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                // Both images are stacked in one Box with opposite alpha, so exactly one is
                // visible for a given agreed value. The same applies to the Box below.
                Box(
                    modifier = Modifier
                        .height(66.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.bangumi_official_green),
                        contentDescription = "",
                        modifier = Modifier
                            .alpha(
                                if (!agreed.value) 0f else 1f
                            )
                    )
                    Image(
                        painter = painterResource(R.drawable.bangumi_official),
                        contentDescription = "",
                        modifier = Modifier
                            .alpha(
                                if (agreed.value) 0f else 1f
                            )
                    )
                }
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(context).data(
                            getDrawableUri("bangumi.tv.png")
                        ).build()
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 25.dp, bottom = 25.dp)
                )
                Box(
                    modifier = Modifier
                        .height(68.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.bangumi_tv_light),
                        contentDescription = "",
                        modifier = Modifier
                            .alpha(
                                if (agreed.value) 1f else 0f
                            )
                    )
                    Image(
                        painter = painterResource(R.drawable.bangumi_tv_dark),
                        contentDescription = "",
                        modifier = Modifier
                            .alpha(
                                if (!agreed.value) 1f else 0f
                            )
                    )
                }
            }

            Column(
                modifier = Modifier
                    .background(colorResource(id = R.color.cardBackground), RectangleShape)
                    .padding(start = 15.dp, end = 15.dp)
            ) {
                // Any other LoginMethod value renders no form. Switching methods removes one form
                // from composition, and that restarts EmailLogin's captcha effect.
                when (loginType.value) {
                    LoginMethod.EMAIL -> {
                        EmailLogin()
                    }

                    LoginMethod.TOKEN -> {
                        TokenLogin()
                    }

                    else -> {}
                }
                // The username row only exists when the config's agreement flag is set.
                // tokenUsername keeps its value either way.
                if (storeViewModel.config().agreement) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .drawBehind {
                                drawLine(
                                    color = Background,
                                    start = Offset(0f, size.height),
                                    end = Offset(size.width, size.height),
                                    strokeWidth = 1f
                                )
                            }
                    ) {
                        Text(
                            text = stringResource(R.string.login_username),
                            modifier = Modifier.width(70.dp),
                            fontSize = 13.sp
                        )
                        Field(
                            tokenUsername.value,
                            { tokenUsername.value = it },
                            Modifier
                                .weight(1f)
                                .padding(top = 12.dp, bottom = 12.dp),
                            textStyle = TextStyle(fontSize = 13.sp),
                            placeholder = {},
                            trailingIcon = {}
                        )
                    }
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(start = 15.dp, top = 20.dp, end = 15.dp)
            ) {
                Text(
                    text = stringResource(R.string.login_register),
                    color = PrimaryColor,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(0.5f)
                        .border(
                            1.dp, PrimaryColor, RoundedCornerShape(4.dp)
                        )
                        .padding(top = 10.dp, bottom = 10.dp)
                        .openUrlOnClick(context, BGMHost.BGM_HOST.host + "/signup")
                )
                // Alpha only dims the button to 0.5 when the current method's fields are empty.
                // The clickable below still fires, so navigateOnLogin runs either way.
                Text(
                    text = stringResource(R.string.login_button),
                    color = colorResource(id = R.color.cardBackground),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(0.5f)
                        .alpha(
                            if (
                                if (loginType.value == LoginMethod.EMAIL) email.value != "" && password.value != "" && verifyCode.value != ""
                                else loginType.value == LoginMethod.TOKEN && tokenField.value != "" && tokenSecret.value != ""
                            ) 1f else 0.5f
                        )
                        .border(1.dp, PrimaryColor, RoundedCornerShape(4.dp))
                        .background(PrimaryColor, RoundedCornerShape(4.dp))
                        .clickable(indication = null, interactionSource = null) {
                            // Passes the agreement checkbox value as it is at the moment of the
                            // tap.
                            navigateOnLogin(
                                context,
                                keyboard,
                                navigation,
                                viewModel,
                                userViewModel,
                                dbViewModel,
                                checked,
                            )
                        }
                        .padding(top = 10.dp, bottom = 10.dp)
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(start = 15.dp, top = 15.dp, end = 15.dp)
            ) {
                HookableCheckBox(
                    checked = checked,
                    onCheckedChange = {
                        checked = it
                    },
                    size = 15.dp,
                    strokeWidth = 1.dp,
                    modifier = Modifier
                        .padding(end = 3.dp)
                )
                // Only the two link spans carry a "URL" annotation. The tap handler picks the
                // target page by span position, not by the annotated URL.
                val agreementText = buildAnnotatedString {
                    append(stringResource(R.string.login_agreement))
                    withStyle(SpanStyle(color = LinkColor)) {
                        withAnnotation("URL", storeViewModel.config().bphosts.e_user_agreement_big) {
                            append(context.getString(R.string.login_agreement_2))
                        }
                    }
                    append(stringResource(R.string.login_agreement_3))
                    withStyle(SpanStyle(color = LinkColor)) {
                        withAnnotation("URL", storeViewModel.config().bphosts.e_privacy_agreement) {
                            append(context.getString(R.string.login_agreement_4))
                        }
                    }
                }
                // Filled by onTextLayout, so taps can be mapped to character offsets. It stays
                // null until the first layout pass.
                var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
                Text(
                    text = agreementText,
                    color = colorResource(id = R.color.gray),
                    fontSize = 12.sp,
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // A tap before layout is ignored. A tap on plain text toggles the
                            // checkbox, like tapping the box itself. A tap on a link compares its
                            // start with the first "URL" span: a match opens the user agreement,
                            // any other link opens the privacy agreement.
                            detectTapGestures(onTap = { offset ->
                                val layout = textLayoutResult ?: return@detectTapGestures
                                val position = layout.getOffsetForPosition(offset)
                                val link = agreementText.getStringAnnotations("URL", position, position)
                                    .firstOrNull()
                                if (link == null) {
                                    checked = !checked
                                    return@detectTapGestures
                                }
                                val first = agreementText.getStringAnnotations("URL", 0, agreementText.length)
                                    .first()
                                navigation.navigate(
                                    if (link.start == first.start) "agreement?type=user_agreement_big"
                                    else "agreement?type=privacy_agreement_big"
                                )
                            })
                        },
                    onTextLayout = { textLayoutResult = it }
                )
            }
        }

        if (loading.value) {
            // Shown on top of the whole page while the shared loading flag is true.
            LoadingDialog()
        }
    })
}

@Composable
fun EmailLogin() {
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }

    // Runs each time EmailLogin enters composition, including every switch back from token login.
    // Each run replaces the previous captcha.
    LaunchedEffect(Unit) {
        refreshCaptcha()
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.login_email),
            modifier = Modifier
                .width(70.dp),
            fontSize = 13.sp
        )
        Field(
            email.value,
            { email.value = it },
            Modifier
                .weight(1f)
                .padding(top = 12.dp, bottom = 12.dp),
            textStyle = TextStyle(fontSize = 13.sp),
            placeholder = {},
            trailingIcon = {}
        )
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                drawLine(
                    color = Background,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 1f
                )
            }
    ) {
        Text(
            text = stringResource(R.string.login_password),
            modifier = Modifier
                .width(70.dp),
            fontSize = 13.sp
        )
        Field(
            password.value,
            { password.value = it },
            Modifier
                .weight(1f)
                .padding(top = 12.dp, bottom = 12.dp)
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // Every focus gain on the password field fetches a new captcha. Any code typed
                    // for the old image no longer matches the new one.
                    if (it.isFocused) {
                        // This scope is not tied to the composition, so the request finishes even
                        // if the page is gone. refreshCaptcha switches to IO itself, so the
                        // dispatcher here is redundant.
                        CoroutineScope(Dispatchers.IO).launch { refreshCaptcha() }
                    }
                },
            textStyle = TextStyle(fontSize = 13.sp),
            placeholder = {},
            trailingIcon = {},
            visualTransformation = VisualTransformation { text ->
                TransformedText(AnnotatedString("\u2022".repeat(text.text.length)), OffsetMapping.Identity)
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
            )
        )
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                drawLine(
                    color = Background,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 1f
                )
            }
    ) {
        Text(
            text = stringResource(R.string.login_verify_code),
            modifier = Modifier
                .width(70.dp),
            fontSize = 13.sp
        )
        Field(
            verifyCode.value,
            { verifyCode.value = it },
            Modifier
                .weight(1f)
                .padding(
                    top = 12.dp,
                    end = 10.dp,
                    bottom = 12.dp
                ),
            textStyle = TextStyle(fontSize = 13.sp),
            placeholder = {},
            trailingIcon = {}
        )
        // Animated placeholder shown until the captcha bytes can be decoded
        val loadingPainter = rememberAsyncImagePainter(
            ImageRequest
                .Builder(context)
                .data(getDrawableUri("captcha_loading.gif"))
                .build(),
            ImageLoader.Builder(context)
                .components {
                    // This decoder is registered only in this loader, so only the placeholder
                    // request uses it. The captcha image uses the default loader.
                    add(coil.decode.p_2.a_2())
                }
                .build()
        )
        // The raw captchaImage bytes are the model. While they are empty or fail to decode, the
        // error painter shows the loading animation.
        Image(
            painter = rememberAsyncImagePainter(
                model = captchaImage.value,
                error = loadingPainter
            ),
            contentDescription = "",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .width(110.dp)
                .height(35.dp)
                .drawBehind {
                    // Fills the slot with the divider colour so the 110×35 area stays visible
                    // while nothing is drawn.
                    drawRect(color = Background)
                }
                .clickable {
                    // Tapping the image requests a fresh captcha.
                    CoroutineScope(Dispatchers.IO).launch { refreshCaptcha() }
                }
                .padding(start = 15.dp)
        )
    }
}

@Composable
fun TokenLogin() {

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.login_token),
            modifier = Modifier
                .width(70.dp),
            fontSize = 13.sp
        )
        Field(
            tokenField.value,
            { tokenField.value = it },
            Modifier
                .weight(1f)
                .padding(top = 12.dp, bottom = 12.dp),
            textStyle = TextStyle(fontSize = 13.sp),
            placeholder = {},
            trailingIcon = {}
        )
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                drawLine(
                    color = Background,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 1f
                )
            }
    ) {
        Text(
            text = stringResource(R.string.login_token_secret),
            modifier = Modifier
                .width(70.dp),
            fontSize = 13.sp
        )
        Field(
            tokenSecret.value,
            { tokenSecret.value = it },
            Modifier
                .weight(1f)
                .padding(top = 12.dp, bottom = 12.dp),
            textStyle = TextStyle(fontSize = 13.sp),
            placeholder = {},
            trailingIcon = {}
        )
    }
}

/**
 * Throws if getInputStream() returns null, because of the !!. The exception reaches whichever
 * coroutine called this.
 */
suspend fun refreshCaptcha() {
    withContext(Dispatchers.IO) {
        val response =
            bangumi.newURL(BangumiPath.CAPTCHA, BGMHost.BGM_TV).GET(null, null)
                .getInputStream()!!.readBytes()
        // Raw image bytes are stored on API 35 and above, or when not logging in by web. Otherwise
        // the bytes are stored as the UTF-8 text of a data URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM || !BGMImpl.b_isLoginByWeb) {
            // Writing snapshot state from the IO thread is allowed. Compose applies the change and
            // recomposes the Image.
            captchaImage.value = response
        } else {
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the data URI
            // text contains line breaks. Every 3 input bytes become 4 characters, so 300 bytes
            // give 400 characters plus the newlines.
            val base64Data = Base64.encodeToString(response, Base64.DEFAULT)
            captchaImage.value = ("data:image/gif;base64,${base64Data}").toByteArray()
        }
    }
}

/**
 * Gives other files read-only access to the file-private state, without a composition.
 */
fun getLoading(): Boolean {
    return loading.value
}

fun getLoginType(): LoginMethod {
    return loginType.value
}

fun getAgreed(): Boolean {
    return agreed.value
}
