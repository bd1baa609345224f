/*
 * Draws a login screen that offers two methods: email with a captcha, or a token with a domain.
 * The shared loginType value decides which one is shown. LoginPage builds the top bar, the mascot
 * row, the form card, the register and login buttons, and the agreement line. EmailLogin or
 * TokenLogin fills the form card. Every input is shown from a shared state holder read through
 * .value (email, password, verifyCode, oauthToken, oauthDomain, inviteCode), and every edit goes
 * to a handler value passed to its Field. The login tap, the captcha refresh and the method switch
 * all run through named handlers rather than inline code.
 */
package online.prireren.page

import android.app.Activity
import android.graphics.BitmapFactory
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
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
import online.prireren.composable.CheckBox
import online.prireren.composable.LoadingDialog
import online.prireren.Route
import online.prireren.ui.theme.AppColors
import app.util.goBrowser
import config.ApiEndpoints
import logger.logEvent

// The theme's colours under the names this page uses
private val Background = AppColors.colorScheme.background
private val LinkColor = AppColors.colorScheme.secondary
private val PrimaryColor = AppColors.colorScheme.primary

/**
 * The opt-in is needed for withAnnotation in the agreement text. The page blocks screenshots while
 * it is composed, switches forms by loginType, and shows LoadingDialog over everything while
 * loading.value is true.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun LoginPage(navHostController: NavHostController) {
    val navigation = navHostController
    val context = LocalContext.current
    // The page's context must be an Activity, because the cast throws otherwise; its window is
    // needed to set and clear FLAG_SECURE.
    val window = (context as Activity).window
    // The keyboard controller can be null, and it is passed on as it is to LoginClickHandler.
    val keyboard = LocalSoftwareKeyboardController.current
    // All four view models come from composition locals; the login handler gets three of them, and
    // storeViewModel supplies config.invite and the agreement URLs.
    val apiViewModel = LocalApiViewModel.current
    val userViewModel = LocalUserViewModel.current
    val storeViewModel = LocalStoreViewModel.current
    val dbViewModel = LocalDBViewModel.current

    // The Unit key makes this effect run once when the page enters composition, logging a
    // "login"/"init" event before the secure flag is set.
    DisposableEffect(Unit) {
        logEvent(navigation.context, "login", "init")
        // Block screenshots while the login form is shown
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Clearing the flag when the page leaves composition lets later screens be captured again.
        onDispose {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    // The top bar is a 50 dp row holding the back arrow and title on the left and the method
    // switch on the right.
    Scaffold(containerColor = colorResource(id = R.color.global_basic_bg), topBar = {
        Row(
            Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(colorResource(id = R.color.item_bg))
                .drawBehind {
                    // This draws a 1 px line along the bar's bottom edge at y = size.height, in
                    // the theme background colour, as a divider.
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
            // The left group pairs the back arrow with the title.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping the arrow pops the navigation back stack; indication = null means no
                // ripple is shown.
                Icon(
                    imageVector = Icons.TwoTone.KeyboardArrowLeft,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(indication = null, interactionSource = null) {
                            navigation.popBackStack()
                        }
                        .padding(13.dp)
                )
                // The title prefixes the current method's name with "bgm.tv ". For example, in
                // EMAIL mode it is "bgm.tv " plus login_page_title_email, and in any other mode
                // the token title is used.
                Text(
                    text = "bgm.tv ".plus(
                        stringResource(
                            if (loginType.value == LoginMethod.EMAIL) R.string.login_page_title_email else R.string.login_page_title_token
                        )
                    ),
                    fontSize = 15.sp
                )
            }
            // This label names the method that is not active (in EMAIL mode it shows the token
            // title), and tapping it runs ToggleLoginModeAction.
            Text(
                text = stringResource(
                    if (loginType.value == LoginMethod.EMAIL) R.string.login_page_title_token else R.string.login_page_title_email
                ),
                color = colorResource(
                    id = R.color.main_color
                ),
                fontSize = 13.sp,
                modifier = Modifier.clickable(indication = null, interactionSource = null, onClick = ToggleLoginModeAction)
            )
        }
    }, content = { pv ->
        val checked = remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .padding(top = pv.calculateTopPadding())
        ) {
            // Bottom alignment lines up the 66 dp mascot box, the logo with its 25 dp padding and
            // the 68 dp mascot box along their lower edges.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                // Both images are stacked in one Box with opposite alpha, so exactly one is
                // visible for a given passwordFocused value. The same applies to the Box below.
                Box(
                    modifier = Modifier
                        .height(66.dp)
                ) {
                    // The hide picture is opaque only while passwordFocused is true.
                    Image(
                        painter = painterResource(R.drawable.ic_22_hide),
                        contentDescription = "",
                        modifier = Modifier
                            .alpha(
                                if (!passwordFocused.value) 0f else 1f
                            )
                    )
                    // The open-eyed picture is opaque only while passwordFocused is false.
                    Image(
                        painter = painterResource(R.drawable.ic_22),
                        contentDescription = "",
                        modifier = Modifier
                            .alpha(
                                if (passwordFocused.value) 0f else 1f
                            )
                    )
                }
                // The logo gets 25 dp of padding above and below, which sets the row's height
                // around it.
                Image(
                    painter = painterResource(R.drawable.ic_nav_logo),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 25.dp, bottom = 25.dp)
                )
                // The right mascot box is 68 dp tall, against 66 dp for the left one.
                Box(
                    modifier = Modifier
                        .height(68.dp)
                ) {
                    // As on the left, the hide picture appears only while the password field is
                    // focused.
                    Image(
                        painter = painterResource(R.drawable.ic_33_hide),
                        contentDescription = "",
                        modifier = Modifier
                            .alpha(
                                if (passwordFocused.value) 1f else 0f
                            )
                    )
                    // The normal right mascot picture shows only while the password field is
                    // unfocused.
                    Image(
                        painter = painterResource(R.drawable.ic_33),
                        contentDescription = "",
                        modifier = Modifier
                            .alpha(
                                if (!passwordFocused.value) 1f else 0f
                            )
                    )
                }
            }

            // The form card uses the item background colour with 15 dp of side padding, so
            // EmailLogin, TokenLogin and the invite row share one panel.
            Column(
                modifier = Modifier
                    .background(colorResource(id = R.color.item_bg), RectangleShape)
                    .padding(start = 15.dp, end = 15.dp)
            ) {
                // Only EMAIL and TOKEN produce form rows; any other loginType value leaves the
                // card with no method fields.
                when (loginType.value) {
                    LoginMethod.EMAIL -> {
                        EmailLogin()
                    }

                    // Token mode shows the token and domain rows.
                    LoginMethod.TOKEN -> {
                        TokenLogin()
                    }

                    else -> {}
                }
                // The invite-code row only exists when the config's invite flag is set.
                // inviteCode keeps its value either way.
                if (storeViewModel.config.invite) {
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
                        // The 70 dp label width matches the labels in EmailLogin and TokenLogin,
                        // so all inputs start at the same x position.
                        Text(
                            text = stringResource(R.string.login_input_mark_invite),
                            modifier = Modifier.width(70.dp),
                            fontSize = 13.sp
                        )
                        // The field shows inviteCode.value and sends each edit to
                        // UpdateInviteCodeLambda; it has an empty trailing icon.
                        Field(
                            inviteCode.value,
                            UpdateInviteCodeLambda,
                            Modifier
                                .weight(1f)
                                .padding(top = 12.dp, bottom = 12.dp),
                            textStyle = TextStyle(fontSize = 13.sp),
                            placeholder = { Text(stringResource(R.string.login_input_placeholder_invite), fontSize = 13.sp, color = AppColors.getGrayColor()) },
                            trailingIcon = {}
                        )
                    }
                }
            }
            // The two buttons each take weight 0.5 with 15 dp between them, so they split the
            // row's width equally.
            Row(
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(start = 15.dp, top = 20.dp, end = 15.dp)
            ) {
                // The register button passes the sign-up address, built from
                // ApiEndpoints.BGM_HOST's host plus "/signup", to goBrowser with the current
                // context.
                Text(
                    text = stringResource(R.string.login_input_button_register),
                    color = PrimaryColor,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(0.5f)
                        .border(
                            1.dp, PrimaryColor, RoundedCornerShape(4.dp)
                        )
                        .padding(top = 10.dp, bottom = 10.dp)
                        .goBrowser(context, ApiEndpoints.BGM_HOST.host + "/signup")
                )
                // Alpha only dims the button to 0.5 when the current method's fields are empty.
                // The clickable below still fires, so LoginClickHandler runs either way.
                Text(
                    text = stringResource(R.string.login_input_button_login),
                    color = colorResource(id = R.color.item_bg),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(0.5f)
                        .alpha(
                            if (
                                if (loginType.value == LoginMethod.EMAIL) email.value != "" && password.value != "" && verifyCode.value != ""
                                else loginType.value == LoginMethod.TOKEN && oauthToken.value != "" && oauthDomain.value != ""
                            ) 1f else 0.5f
                        )
                        .border(1.dp, PrimaryColor, RoundedCornerShape(4.dp))
                        .background(PrimaryColor, RoundedCornerShape(4.dp))
                        .clickable(
                            indication = null,
                            interactionSource = null,
                            // Reads the agreement checkbox value as it is at the moment of the
                            // tap.
                            onClick = LoginClickHandler(
                                keyboard,
                                context,
                                checked,
                                navigation,
                                apiViewModel,
                                userViewModel,
                                dbViewModel,
                            )
                        )
                        .padding(top = 10.dp, bottom = 10.dp)
                )
            }
            // The agreement row holds the checkbox and the text with links; both edit the same
            // checked state that the login handler reads.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(start = 15.dp, top = 15.dp, end = 15.dp)
            ) {
                // The 15 dp checkbox shows checked.value, and AgreementCheckedChange builds its
                // change handler from that same state.
                CheckBox(
                    checked = checked.value,
                    onCheckedChange = AgreementCheckedChange(checked),
                    width = 15.dp,
                    borderWidth = 1.dp,
                    modifier = Modifier
                        .padding(end = 3.dp)
                )
                // The text has four parts: plain, link, plain, link. Only the two link parts carry
                // a "URL" annotation, holding support.argument and support.privacy respectively.
                val agreementText = buildAnnotatedString {
                    append(stringResource(R.string.login_agreement_1))
                    withStyle(SpanStyle(color = LinkColor)) {
                        // The annotation range covers exactly the text appended inside this block,
                        // which is how taps on it are found later.
                        withAnnotation("URL", storeViewModel.config.support.argument) {
                            append(context.getString(R.string.login_agreement_2))
                        }
                    }
                    append(stringResource(R.string.login_agreement_3))
                    withStyle(SpanStyle(color = LinkColor)) {
                        // The second annotated range comes after the first, and the tap handler
                        // relies on this order to tell the links apart.
                        withAnnotation("URL", storeViewModel.config.support.privacy) {
                            append(context.getString(R.string.login_agreement_4))
                        }
                    }
                }
                // This stores the latest text layout so that tap coordinates can be mapped to
                // character offsets.
                var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
                Text(
                    text = agreementText,
                    color = AppColors.getGrayColor(),
                    fontSize = 12.sp,
                    modifier = Modifier
                        .pointerInput(Unit) {
                            // A tap before any layout exists is ignored. Otherwise the offset is
                            // mapped to a character index and checked for a "URL" annotation
                            // there. A tap on plain text toggles the checkbox. A tap on a link
                            // compares the link's start with the first annotation's start: an
                            // equal start opens support.argument, and any other opens
                            // support.privacy, both in WebViewRoute. The annotation's stored
                            // string is not used for this choice.
                            detectTapGestures(onTap = { offset ->
                                val layout = textLayoutResult ?: return@detectTapGestures
                                val position = layout.getOffsetForPosition(offset)
                                val link = agreementText.getStringAnnotations("URL", position, position)
                                    .firstOrNull()
                                if (link == null) {
                                    // Toggling here makes the whole sentence act as a larger tap
                                    // target for the checkbox.
                                    checked.value = !checked.value
                                    return@detectTapGestures
                                }
                                val first = agreementText.getStringAnnotations("URL", 0, agreementText.length)
                                    .first()
                                Route.WebViewRoute.instance.navigate(
                                    navigation,
                                    if (link.start == first.start) storeViewModel.config.support.argument
                                    else storeViewModel.config.support.privacy
                                )
                            })
                        },
                    onTextLayout = { textLayoutResult = it }
                )
            }
        }

        if (loading.value) {
            // The dialog sits over the scaffold content while loading.value is true.
            LoadingDialog()
        }
    })
}

/**
 * Draws the account, password and captcha rows of email mode. It starts a captcha refresh on
 * entry, and it reports password focus through PasswordFocusChangedLambda so that the mascots
 * react.
 */
@Composable
fun EmailLogin() {
    val context = LocalContext.current
    // This requester is attached to the password field's modifier chain.
    val focusRequester = remember { FocusRequester() }

    // Because the key is Unit, refreshCaptcha runs each time EmailLogin enters composition.
    // Switching away to token mode and back therefore fetches a fresh captcha.
    LaunchedEffect(Unit) {
        refreshCaptcha()
    }

    // The account row has no divider drawn under it; the password and captcha rows below each draw
    // their own bottom line.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.login_input_mark_account),
            modifier = Modifier
                .width(70.dp),
            fontSize = 13.sp
        )
        // The account field shows email.value and sends edits to UpdateEmailLambda.
        Field(
            email.value,
            UpdateEmailLambda,
            Modifier
                .weight(1f)
                .padding(top = 12.dp, bottom = 12.dp),
            textStyle = TextStyle(fontSize = 13.sp),
            placeholder = { Text(stringResource(R.string.login_input_placeholder_account), fontSize = 13.sp, color = AppColors.getGrayColor()) },
            trailingIcon = {}
        )
    }
    // The password row draws the same 1 px bottom divider as the other rows.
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
            text = stringResource(R.string.login_input_mark_password),
            modifier = Modifier
                .width(70.dp),
            fontSize = 13.sp
        )
        // The field shows password.value through PasswordMaskTransformation. It asks for a
        // password keyboard with a Done action, and edits go to UpdatePasswordLambda.
        Field(
            password.value,
            UpdatePasswordLambda,
            Modifier
                .weight(1f)
                .padding(top = 12.dp, bottom = 12.dp)
                .focusRequester(focusRequester)
                // While the password field has focus, the mascots on both sides cover their eyes.
                .onFocusChanged(PasswordFocusChangedLambda),
            textStyle = TextStyle(fontSize = 13.sp),
            placeholder = { Text(stringResource(R.string.login_input_placeholder_password), fontSize = 13.sp, color = AppColors.getGrayColor()) },
            trailingIcon = {},
            visualTransformation = PasswordMaskTransformation,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
            )
        )
    }
    // The captcha row holds the code input and the tappable captcha picture.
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
            text = stringResource(R.string.login_input_mark_captcha),
            modifier = Modifier
                .width(70.dp),
            fontSize = 13.sp
        )
        // The code input sends edits to SetCodeInputLambda; its 10 dp end padding keeps it apart
        // from the picture.
        Field(
            verifyCode.value,
            SetCodeInputLambda,
            Modifier
                .weight(1f)
                .padding(
                    top = 12.dp,
                    end = 10.dp,
                    bottom = 12.dp
                ),
            textStyle = TextStyle(fontSize = 13.sp),
            placeholder = { Text(stringResource(R.string.login_input_placeholder_captcha), fontSize = 13.sp, color = AppColors.getGrayColor()) },
            trailingIcon = {}
        )
        // Placeholder shown until the captcha bytes can be decoded
        val loadingPainter = painterResource(R.drawable.ic_loading_anime_01)
        // The raw captchaImage bytes are decoded once per new value. While they are empty or fail
        // to decode, the loading picture is shown.
        val captcha = captchaImage.value
        // The remember key is the array itself, and ByteArray equality is identity. A new array
        // instance therefore triggers a fresh decode even when its bytes are the same.
        val captchaBitmap = remember(captcha) {
            BitmapFactory.decodeByteArray(captcha, 0, captcha.size)?.asImageBitmap()
        }
        // The picture is cropped into 110 x 35 dp. The background and the click area are applied
        // before the 15 dp start padding, so both cover the padded strip too, while the image
        // itself is inset by it. A tap runs RefreshCaptchaAction.
        Image(
            painter = if (captchaBitmap != null) BitmapPainter(captchaBitmap) else loadingPainter,
            contentDescription = "",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .width(110.dp)
                .height(35.dp)
                .drawBehind {
                    // This fills the full 110 x 35 dp area with the background colour behind the
                    // captcha or the loading picture.
                    drawRect(color = Background)
                }
                .clickable(onClick = RefreshCaptchaAction)
                .padding(start = 15.dp)
        )
    }
}

/**
 * Draws the token and domain rows of token mode. The login button is fully opaque in this mode
 * only when both oauthToken and oauthDomain are non-empty.
 */
@Composable
fun TokenLogin() {

    // The token row is first, so it has no divider above it; the domain row draws the divider
    // under itself.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.login_input_mark_token),
            modifier = Modifier
                .width(70.dp),
            fontSize = 13.sp
        )
        // The token field shows oauthToken.value and sends edits to UpdateTokenLambda.
        Field(
            oauthToken.value,
            UpdateTokenLambda,
            Modifier
                .weight(1f)
                .padding(top = 12.dp, bottom = 12.dp),
            textStyle = TextStyle(fontSize = 13.sp),
            placeholder = { Text(stringResource(R.string.login_input_placeholder_token), fontSize = 13.sp, color = AppColors.getGrayColor()) },
            trailingIcon = {}
        )
    }
    // The domain row repeats the 1 px bottom divider used by the other form rows.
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
            text = stringResource(R.string.login_input_mark_domain),
            modifier = Modifier
                .width(70.dp),
            fontSize = 13.sp
        )
        // The domain field shows oauthDomain.value and sends edits to UpdateDomainLambda. If it is
        // empty, the login button stays dimmed to 0.5 alpha even when a token is present.
        Field(
            oauthDomain.value,
            UpdateDomainLambda,
            Modifier
                .weight(1f)
                .padding(top = 12.dp, bottom = 12.dp),
            textStyle = TextStyle(fontSize = 13.sp),
            placeholder = { Text(stringResource(R.string.login_input_placeholder_domain), fontSize = 13.sp, color = AppColors.getGrayColor()) },
            trailingIcon = {}
        )
    }
}
