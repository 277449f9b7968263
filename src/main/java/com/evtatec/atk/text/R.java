package com.evtatec.atk.text;

public final class R {
	public static final class string {
		public static final int myscript_core_placeholder=    2131821555;
		public static final int myscript_text_placeholder=    2131821556;

		private string() {}
	}

	private R() {} // Protect from instantiation.
}
