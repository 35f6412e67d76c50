/*
 * Maps each named action to a fixed int code and back. Each constant overrides the abstract
 * getValue with its own code, and the static convert runs the reverse lookup through a switch. The
 * codes come in groups by tens (11 to 15, 21, 31 to 33, 41 to 43, 51 to 55, 61 and 62, 71, 81, 91,
 * 92 and 94), then 100, with gaps between them. Every new constant needs both a getValue override
 * and a matching case in convert, or lookups of its code give the wrong constant.
 */
package com.zenleren.qinglv.model;

public enum JPushAction {
	/**
	 * 邀请绑定
	 */
	BIND_APPLY {
		// The override pattern repeats for every constant, so the code lives in the constant body
		// and not in a constructor field.
		@Override
		public int getValue() {
			return 11;
		}
	},
	/**
	 * 接受绑定
	 */
	RECEIVER_BIND {
		@Override
		public int getValue() {
			return 12;
		}
	},
	/**
	 * 拒绝绑定
	 */
	REFUSE {
		@Override
		public int getValue() {
			return 13;
		}
	},
	/**
	 * 绑定失败
	 */
	BIND_FAILED {
		@Override
		public int getValue() {
			return 14;
		}
	},
	/**
	 * 解除绑定
	 */
	UNBIND {
		@Override
		public int getValue() {
			return 15;
		}
	},
	/**
	 * 发送位置
	 */
	SEND_LOCATION {
		@Override
		public int getValue() {
			return 21;
		}
	},
	/**
	 * 发送图文讯息
	 */
	SEND_MESSAGE {
		@Override
		public int getValue() {
			return 31;
		}
	},
	/**
	 * 发送拉拉贴
	 */
	SEND_THUMBSKISS {
		@Override
		public int getValue() {
			return 32;
		}
	},
	/**
	 * 拒绝拉拉贴
	 */
	REFUSE_THUMBKISS {
		@Override
		public int getValue() {
			return 33;
		}
	},
	/**
	 * 睡眠状态
	 */
	SLEEP {
		@Override
		public int getValue() {
			return 41;
		}
	},
	/**
	 * 不睡状态
	 */
	NOSLEEP {
		@Override
		public int getValue() {
			return 42;
		}
	},
	/**
	 * 起床状态
	 */
	GET_UP {
		@Override
		public int getValue() {
			return 43;
		}
	},

	/**
	 * 更新恋爱纪念日
	 */
	UP_LOVETIME {
		@Override
		public int getValue() {
			return 51;
		}
	},
	/**
	 * 更新生日
	 */
	UP_BIRTHDAY {
		@Override
		public int getValue() {
			return 52;
		}
	},
	/**
	 * 更新昵称
	 */
	UP_NICKNAME {
		@Override
		public int getValue() {
			return 53;
		}
	},
	/**
	 * 更新头像
	 */
	UP_HEAD {
		@Override
		public int getValue() {
			return 54;
		}
	},
	/**
	 * 更新邮箱
	 */
	UP_EMAIL {
		@Override
		public int getValue() {
			return 55;
		}
	},
	/**
	 * 邀请绘画
	 */
	PAINT {
		@Override
		public int getValue() {
			return 61;
		}
	},
	/**
	 * 拒绝绘画
	 */
	REFUSE_PAINT {
		@Override
		public int getValue() {
			return 62;
		}
	},
	/**
	 * 系统通知
	 */
	SYS_NOTICE {

		@Override
		public int getValue() {
			return 71;
		}

	},
	/**
	 * 纪念日提醒
	 */
	JINIANRI_NOTICE {

		@Override
		public int getValue() {
			return 81;
		}

	},
	/**
	 * 约会提醒
	 */
	YUE_HUI {

		@Override
		public int getValue() {
			return 91;
		}

	},
	/**
	 * 约会提示
	 */
	YUE_HUI_NEW_RECEIVE {

		@Override
		public int getValue() {
			return 92;
		}

	},
	/**
	 * 版本更新提示
	 */
	PUSH_ALERT_UPDATE_APP {

		@Override
		public int getValue() {
			return 94;
		}

	},
	/**
	 * 产生新的评论
	 */
	COMMENT_NEW {

		@Override
		public int getValue() {
			return 100;
		}

	};

	/**
	 * Looks up the constant for a code by switching on its value. Example: convert(54) matches
	 * case 54 and returns UP_HEAD, whose getValue() is again 54, so a round trip keeps the code.
	 */
	public static JPushAction convert(int action) {
		// Used for any code without a case, such as 0, 93 or 101, so those return BIND_APPLY and
		// can't be told apart from a real 11.
		JPushAction jPushAction = BIND_APPLY;
		switch (action) {
		case 11:
			jPushAction = BIND_APPLY;
			break;
		case 12:
			jPushAction = RECEIVER_BIND;
			break;
		case 13:
			jPushAction = REFUSE;
			break;
		case 14:
			jPushAction = BIND_FAILED;
			break;
		case 15:
			jPushAction = UNBIND;
			break;
		case 21:
			jPushAction = SEND_LOCATION;
			break;
		case 31:
			jPushAction = SEND_MESSAGE;
			break;
		case 32:
			jPushAction = SEND_THUMBSKISS;
			break;
		case 33:
			jPushAction = REFUSE_THUMBKISS;
			break;
		case 41:
			jPushAction = SLEEP;
			break;
		case 42:
			jPushAction = NOSLEEP;
			break;
		case 43:
			jPushAction = GET_UP;
			break;
		case 51:
			jPushAction = UP_LOVETIME;
			break;
		case 52:
			jPushAction = UP_BIRTHDAY;
			break;
		case 53:
			jPushAction = UP_NICKNAME;
			break;
		case 54:
			jPushAction = UP_HEAD;
			break;
		case 55:
			jPushAction = UP_EMAIL;
			break;
		case 61:
			jPushAction = PAINT;
			break;
		case 62:
			jPushAction = REFUSE_PAINT;
			break;
		case 71:
			jPushAction = SYS_NOTICE;
			break;
		case 81:
			jPushAction = JINIANRI_NOTICE;
			break;
		case 91:
			jPushAction = YUE_HUI;
			break;
		case 92:
			jPushAction = YUE_HUI_NEW_RECEIVE;
			break;
		case 94:
			jPushAction = PUSH_ALERT_UPDATE_APP;
			break;
		case 100:
			jPushAction = COMMENT_NEW;
			break;
		default:
			break;
		}
		return jPushAction;
	}

	/**
	 * Declared abstract, so every constant must supply its own body, and a new constant without
	 * one fails to compile.
	 */
	public abstract int getValue();
	
	
}
