package model

// The steps of PasswordScreen: typing a new password, confirming it, giving the old one before a
// change, and entering it to unlock.
enum class PasswordMode {
    NEW_PASSWORD,
    /**
     * Checks the password typed in NEW_PASSWORD before it is kept.
     */
    VALIDATE_PASSWORD,
    OLD_PASSWORD,
    ENTER_PASSWORD
}
