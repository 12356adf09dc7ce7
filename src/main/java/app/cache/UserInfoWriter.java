package app.cache;

public class UserInfoWriter {
}
