/*
 * Holds every user-visible string as a public static field and rebuilds them all in one pass when
 * the language changes. The private s helper picks the Vietnamese or English literal from the
 * current lang, so load sets lang before touching any text. The static block loads Vietnamese on
 * the class's first use, so the texts are set before any reader sees them. Arrays are created anew
 * on each load, so a caller holding an earlier array keeps the old language until it reads the
 * field again.
 */
package unnamed;

/**
 * The texts of the game in the two languages the language screen offers: 0 Vietnamese, 1 English.
 * load(language) fills every field.
 */
public class mResources {
    /**
     * Each name is written in its own language and is not switched by load; its index matches the
     * language number load takes.
     */
    public static final String[] languageNames = {"Tiếng Việt", "English"};
    public static int version = 1;
    public static String LinhSuSu, backIcon, backLabel, cancelText, closeText, confirmEmptyError,
            confirmHint, confirmPasswordHint, confirmShort, connectingText, createLabel, defaultLabel, emailPrompt,
            emptyError, exitQuestion, exitText, forgotText, graphicsChanged, hidePasswordText, hintText,
            invalidCharError, labelCancel, labelConfirm, labelNo, labelOff, labelOk, labelOkInput, labelOn,
            labelPrefix, labelSuffix, labelYes, loadingText, logoutText, lowGraphicOffText, lowGraphicOnText,
            msgConfirmDigits, msgEmptyInput, msgMinDigits, msgFor, msgFrom, msgInvalidAmount, msgInvalidInput,
            msgInvalidQuantity, msgNotice, msgParseError, msgReceived, msgNotOpen, msgLevelTooLow, msgBagFull,
            msgNoMoney, msgRequestSent, msgTryLater, msgTooLow, nameHint, needMoreItems, networkQuestion, noticeText,
            okText, passwordEmptyError, passwordHint, passwordMismatchError, passwordShort, resetSentMsg,
            resetTemplate, retryText, selectLabel, sendText, showPasswordText, targetTooFar, titleInput,
            tooShortError, usernameHint, usernameShort, yesText, msgDead, labelRevive, connectFailText;
    /** Main menu and login form menu labels. */
    public static String loginText, accountText, optionsText, networkText, homepageText, languageText,
            registerText, mainMenuText, menuText;
    /** Item menu labels (GameScr.performAction); autoNames: Char's auto switches. */
    public static String wornText, boxText, sortText, autoText, useText, toBoxText, dropText, splitText,
            collectText, collectBoxText;
    public static String[] autoNames, focusOptions, function, infoLabels, information, labels, menager, genderOptions,
            noticeTexts, registerTexts, wealth;
    public static String[][] hairOptions;

    /**
     * The language last passed to load; only s reads it.
     */
    private static int lang;

    static {
        // Runs after the field initializers above; lang has no initializer, so nothing resets it
        // after this call.
        load(0);
    }

    private static String s(String vi, String en) {
        return lang == 1 ? en : vi;
    }

    /** Switches every text to the given language (anything but 1 gives Vietnamese). */
    public static void load(int language) {
        // Set first, because every s call below reads it.
        lang = language;
        LinhSuSu = s("Vui lòng chờ...", "Please wait...");
        // The chained assignment stores one String in all three fields, so these labels always
        // show the same text.
        backIcon = backLabel = defaultLabel = s("Trở lại", "Back");
        registerText = s("Đăng ký", "Register");
        cancelText = labelCancel = s("Hủy", "Cancel");
        closeText = s("Đóng", "Close");
        confirmEmptyError = s("Bạn chưa nhập lại mật khẩu", "Repeat the password");
        confirmHint = confirmShort = s("Nhập lại", "Repeat");
        confirmPasswordHint = s("Nhập lại mật khẩu", "Repeat password");
        connectingText = s("Đang kết nối...", "Connecting...");
        connectFailText = s("Không kết nối được máy chủ", "Cannot connect to the server");
        createLabel = s("Tạo", "Create");
        emailPrompt = s("Nhập email", "Enter your email");
        emptyError = s("Bạn chưa nhập đủ", "Fill in the field");
        exitQuestion = s("Thoát trò chơi?", "Exit the game?");
        exitText = s("Thoát", "Exit");
        forgotText = s("Quên MK", "Forgot");
        graphicsChanged = s("Đã đổi đồ họa, hãy mở lại trò chơi", "Graphics changed, start the game again");
        hidePasswordText = s("Ẩn mật khẩu", "Hide password");
        showPasswordText = s("Hiện mật khẩu", "Show password");
        // Empty in both languages; readers get an empty string rather than null.
        hintText = "";
        invalidCharError = s("Chỉ dùng chữ và số", "Use letters and digits only");
        labelConfirm = s("Đồng ý", "OK");
        labelNo = s("Không", "No");
        labelYes = yesText = s("Có", "Yes");
        // Not passed through s, so the same literal serves both languages.
        labelOk = labelOkInput = okText = "OK";
        labelOff = s("Tắt", "Off");
        labelOn = s("Bật", "On");
        // Both stay empty in either language.
        labelPrefix = labelSuffix = "";
        loadingText = s("Đang tải...", "Loading...");
        logoutText = s("Đăng xuất", "Log out");
        lowGraphicOffText = s("Tắt đồ họa thấp", "Low graphics off");
        lowGraphicOnText = s("Bật đồ họa thấp", "Low graphics on");
        msgConfirmDigits = s("Bạn chắc chứ?", "Are you sure?");
        msgEmptyInput = s("Bạn chưa nhập", "Nothing entered");
        msgMinDigits = s("Nhập ít nhất 6 chữ số", "Enter at least 6 digits");
        msgFor = s("cho", "for");
        msgFrom = s("Từ", "From");
        msgReceived = s("Nhận được", "Received");
        // The two fields share one text.
        msgInvalidAmount = msgInvalidQuantity = s("Số lượng không hợp lệ", "Invalid amount");
        msgInvalidInput = s("Dữ liệu không hợp lệ", "Invalid input");
        msgNotice = s("Chọn lại ngôn ngữ?", "Choose the language again?");
        msgParseError = s("Hãy nhập số", "Enter a number");
        // the server's fixed notices 88823-88828 (GameCanvas.performAction)
        msgNotOpen = s("Chức năng này chưa mở", "This feature is not open yet");
        msgLevelTooLow = s("Bạn chưa đủ cấp", "Your level is too low");
        msgBagFull = s("Hành trang đã đầy", "Your bag is full");
        msgNoMoney = s("Không đủ tiền", "Not enough money");
        msgRequestSent = s("Đã gửi yêu cầu", "The request was sent");
        msgTryLater = s("Hãy thử lại sau", "Try again later");
        msgTooLow = s("Giá trị quá thấp", "Value too low");
        nameHint = s("Tên nhân vật", "Character name");
        needMoreItems = s("Không đủ vật phẩm", "Not enough items");
        networkQuestion = s("Chọn kiểu mạng", "Choose the network");
        noticeText = "";
        passwordEmptyError = s("Bạn chưa nhập mật khẩu", "Enter a password");
        passwordHint = s("Mật khẩu", "Password");
        passwordShort = s("MK", "Pass");
        passwordMismatchError = s("Mật khẩu nhập lại không khớp", "The passwords differ");
        resetSentMsg = s("Gửi yêu cầu lấy lại mật khẩu?", "Send the password reset request?");
        resetTemplate = s("Chưa gửi yêu cầu cho #", "No request sent for #");
        retryText = s("Tiếp tục", "Continue");
        selectLabel = s("Chọn", "Select");
        sendText = s("Gửi", "Send");
        msgDead = s("Bạn đã bị đánh bại", "You were defeated");
        labelRevive = s("Hồi sinh", "Revive");
        targetTooFar = s("Mục tiêu quá xa", "Target too far");
        titleInput = s("Nhập", "Input");
        tooShortError = s("Tên tài khoản quá ngắn", "User name too short");
        usernameHint = s("Tên tài khoản", "User name");
        usernameShort = s("TK", "User");
        loginText = s("Đăng nhập", "Log in");
        accountText = s("Tài khoản", "Account");
        optionsText = s("Tùy chọn", "Options");
        networkText = s("Kiểu mạng", "Network");
        homepageText = s("Trang chủ", "Homepage");
        languageText = s("Ngôn ngữ", "Language");
        mainMenuText = s("Menu chính", "Main menu");
        menuText = "Menu";
        wornText = s("Đang mặc", "Worn");
        boxText = s("Rương", "Box");
        sortText = s("Sắp xếp", "Sort");
        autoText = s("Tự động", "Auto");
        useText = s("Dùng", "Use");
        toBoxText = s("Cất vào rương", "To box");
        dropText = s("Vứt", "Drop");
        splitText = s("Tách", "Split");
        collectText = s("Gộp", "Collect");
        collectBoxText = s("Gộp vào rương", "Collect to box");
        // The first three entries end in a space, so text appended to them stays separated; the
        // other four are complete labels.
        autoNames = new String[]{s("Tự động HP ", "Auto HP "), s("Tự động MP ", "Auto MP "), s("Tự động bình ", "Auto potion "),
                s("Tự động kỹ năng", "Auto skill"), s("Tự động mục tiêu", "Auto target"), s("Mua cờ lệnh", "Buy flags"),
                s("Dùng cờ lệnh", "Use flags")};
        focusOptions = new String[]{s("Tên", "Name"), s("Giới tính", "Gender"), s("Kiểu tóc", "Hair")};
        genderOptions = new String[]{s("Nam", "Male"), s("Nữ", "Female")};
        String hair = s("Kiểu ", "Style ");
        // hair + 1 is string concatenation, giving "Style 1" to "Style 4" in English; both rows
        // are built from the same prefix, so they hold equal texts in separate arrays, as many
        // rows as genderOptions has entries.
        hairOptions = new String[][]{{hair + 1, hair + 2, hair + 3, hair + 4}, {hair + 1, hair + 2, hair + 3, hair + 4}};
        infoLabels = new String[]{s("Tên", "Name"), s("Cấp", "Level")};
        // Index 0 is empty, so that rank shows no tag; "Boss" is the same in both languages.
        labels = new String[]{"", s("Tinh anh", "Elite"), s("Thủ lĩnh", "Leader"), "Boss"};
        // The lengths set here bound what readers may index: wealth 2, function 2, menager 4,
        // information 2, noticeTexts 1; every slot after the first is an empty string.
        wealth = new String[]{s("Tài sản", "Wealth"), ""};
        function = new String[]{s("Chức năng", "Functions"), ""};
        menager = new String[]{s("Quản lý", "Manage"), "", "", ""};
        information = new String[]{s("Thông tin", "Information"), ""};
        noticeTexts = new String[]{""};
        // Two parts, a title and a closing question, both switched by language.
        registerTexts = new String[]{s("Đăng ký tài khoản", "Register the account"), s("đồng ý?", "continue?")};
    }

    /** The template with its "#" replaced by the value. */
    public static String format(String template, String value) {
        // Every "#" is replaced, not just the first: in English, format(resetTemplate, "ab") gives
        // "No request sent for ab". A template without "#" comes back unchanged, and a "#" inside
        // value is not replaced again because the scan runs over the template and resumes after
        // each match.
        return TextUtil.replace(template, "#", value);
    }
}
