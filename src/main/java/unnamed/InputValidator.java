/*
 * Static checks of user input: email, username, mobile number and four-digit code. Each pattern is
 * compiled on first use and kept in a static field. A quick length or character test runs first,
 * and any exception inside a try yields false.
 */
package unnamed;

import java.util.regex.Pattern;

public final class InputValidator
{
	private static Pattern emailPattern;
	private static Pattern phonePattern;
	private static Pattern codePattern;
	private static Pattern usernamePattern;

	/**
	 * 判断是否是合法的邮箱地址
	 */
	public static boolean isEmail(String email)
	{
		boolean isEmail = false;
		if (email.indexOf("@") != -1 && email.indexOf(".") != -1)
		{
			if (!email.startsWith("-") && email.length() <= 30 && email.length() >= 2)
			{
				try
				{
					if (emailPattern == null)
					{
						String regex = "^[A-Z0-9a-z]{1}[\\w_.]{1,19}@[\\w_-]+\\.[a-zA-Z]{2,4}$";
						emailPattern = Pattern.compile(regex);
					}
					isEmail = emailPattern.matcher(email).matches();
				}
				catch (Exception e)
				{
				}
			}
		}
		return isEmail;
	}

	/**
	 * 判断是否是合法的用户名
	 */
	public static boolean isUsername(String username)
	{
		boolean isUsername = false;
		if (username.length() <= 16)
		{
			try
			{
				if (usernamePattern == null)
				{
					String regex = "^[a-z0-9A-Z]{6,16}$";
					usernamePattern = Pattern.compile(regex);
				}
				isUsername = usernamePattern.matcher(username).matches();
			}
			catch (Exception e)
			{
			}
		}
		return isUsername;
	}

	/**
	 * 判断是否是合法的手机号码
	 */
	public static boolean isPhoneNumber(String phone)
	{
		boolean isPhone = false;
		// Here the length test sits inside the try, so a null phone returns false, while the other
		// checks call methods on their argument before any try.
		try
		{
			if (phone.length() == 11)
			{
				if (phonePattern == null)
				{
					// The number is 11 digits starting 13, 14, 15, 17 or 18; e.g. 13912345678
					// matches and 16912345678 does not.
					String regex = "^((13[0-9])|(15[0-9])|(14[0-9])|(17[0-9])|(18[0-9]))\\d{8}$";
					phonePattern = Pattern.compile(regex);
				}
				isPhone = phonePattern.matcher(phone).matches();
			}
		}
		catch (Exception e)
		{
		}
		return isPhone;
	}

	/**
	 * 判断是否为4位验证码
	 */
	public static boolean isFourDigitCode(String code)
	{
		boolean isCode = false;
		if (code.length() == 4)
		{
			try
			{
				if (codePattern == null)
				{
					String regex = "^[0-9]{4}$";
					codePattern = Pattern.compile(regex);
				}
				isCode = codePattern.matcher(code).matches();
			}
			catch (Exception e)
			{
			}
		}
		return isCode;
	}
}
