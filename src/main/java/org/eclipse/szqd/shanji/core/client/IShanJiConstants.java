package org.eclipse.szqd.shanji.core.client;

/**
 * Shan Ji API constants
 */
public interface IShanJiConstants {
	/**
	 * The server every host points at, from the system property "quicknote.server": scheme and
	 * host with an optional port, no path, e.g. "http://127.0.0.1:8080". Unset (null), each host
	 * keeps its own default.
	 */
	String SERVER = System.getProperty("quicknote.server");

	/**
	 * Default host for API calls
	 */
	String HOST_API = host("api.service.example");
	String HOST_API_RES = host("res.service.example");
	String URL_API = url("https://" + HOST_API);

	/**
	 * @return "scheme://host[:port]" of the server, or defaultUrl when no server is set
	 */
	static String url(String defaultUrl) {
		return SERVER == null ? defaultUrl : SERVER;
	}

	/**
	 * @return "host[:port]" of the server (no scheme), or defaultHost when no server is set
	 */
	static String host(String defaultHost) {
		if (SERVER == null)
			return defaultHost;
		int i = SERVER.indexOf("://");
		return i < 0 ? SERVER : SERVER.substring(i + 3);
	}

	/**
	 * @return the scheme of the server, e.g. "http", or defaultScheme when no server is set
	 */
	static String scheme(String defaultScheme) {
		return SERVER == null ? defaultScheme : SERVER.substring(0, SERVER.indexOf("://"));
	}

	/**
	 * Protocol for API calls
	 */
	String PROTOCOL_HTTPS = scheme("https");

	/**
	 * Default UTF-8 charset name
	 */
	String CHARSET_UTF8 = "UTF-8";

	/**
	 * Default ISO-8859-1 charset name
	 */
	String CHARSET_ISO_8859_1 = "ISO-8859-1";

	/**
	 * Content type of API request bodies
	 */
	String CONTENT_TYPE_JSON = "application/x-www-form-urlencoded";

	/**
	 * ISO8601 date format used by Shan Ji
	 */
	String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	String DATE_FORMAT_V2_1 = "yyyy/MM/dd HH:mm:ss Z";
	String DATE_FORMAT_V2_2 = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * Name of link header in API responses
	 */
	String HEADER_LINK = "Link";

	/**
	 * Name of next link header in API responses
	 */
	String HEADER_NEXT = "X-Next";

	/**
	 * Name of last link header in API responses
	 */
	String HEADER_LAST = "X-Last";

	/**
	 * User token
	 */
	String AUTH_TOKEN = "token";

    /**
     * 客户端主动逻辑接口路径
     */
    String SEGMENT_CN = "/cn";  // client notify 客户端通知
    String SEGMENT_GAC = "/gac";    // 获取公共配置（商城积分图等）
    String SEGMENT_GBP = "/gbp";    // 获取商城广告接口
    String SEGMENT_GAT = "/gat";    // 获取提问标签列表
    String SEGMENT_UAC = "/uac";    // 闪迪签到获得积分接口
    String SEGMENT_GVC = "/gvc";    // 获取闪迪验证码，新版的微信分享
    String SEGMENT_GUI = "/gui";    // 获取并更新用户信息
    String SEGMENT_UCS = "/ucs";    // 查询用户连续签到接口
    String SEGMENT_DNA = "/dna";    // 删除某一条私信

    /**
     * 消息相关
     */
    String SEGMENT_MN = "/mn";  // message notification 消息通知
    String SEGMENT_CMNT = "/cmnt";    // 修改评论(屏蔽)
    String SEGMENT_QUERY_USER = "/qnu";    // 在手机通讯录中查找用户或者搜索、推荐已注册用户
    String SEGMENT_BAM = "/bam";   // 批量添加好友接口
    String SEGMENT_AE = "/ae"; //某人追随 某条帖子
    String SEGMENT_AL = "/al";  //点赞
    String SEGMENT_AUL = "/aul";    //点赞和取消点赞只用这一个接口
    String SEGMENT_AR = "/ar"; //回复
    String SEGMENT_MNC = "/mnc";    // 获取无关所有分类消息未读数，以及是否有系统消息
    String SEGMENT_MNT = "/mnt";    // 根据分类型id获取消息列表，每页20条，支持分页

    String SEGMENT_TPL = "/tpl";    // 获取帖子列表（根据字段）
    String SEGMENT_CAC = "/cac";    // 悬赏帖子接口
    String SEGMENT_CNA = "/cna";   // 获取兑换码（APP的限量礼品领取处）

    String SEGMENT_FNI = "/fni";   // 某人关注的人列表
    String SEGMENT_FEI = "/fei";   // 触发关注的人列表
    String SEGMENT_SI = "/si";    // 根据ID定位帖子详情
    String SEGMENT_GNS = "/gns";    // 某人某条帖子的评论数
    String SEGMENT_NOTE = "/si";    // 帖子详情
    String SEGMENT_GSC = "/gsc";    // 搜索接口即改版的find
    String SEGMENT_CLV = "/clv";    // 获取用户与当前用户的关系
    String SEGMENT_UNC = "/unc";   // 查询用户未读消息数
    String SEGMENT_UNA = "/una";    // 根据帖子ID查询帖子已读未读详情（分页）
    String SEGMENT_UNR = "/unr";    // 根据帖子ID修改帖子已读未读详情
    String SEGMENT_RNR = "/rnr";    // 根据未读提升表ID修改表内容
    String SEGMENT_CUV = "/cuv";    // 比较本版本与最新版本
    String SEGMENT_GABI = "/gabi";    // 获取用户的Favourite

    /**社区施工图帖子*/
    String SEGMENT_COLC = "/colc";  // 收藏帖子
    String SEGMENT_FAI = "/fai";    // 社区求回答接口
    String SEGMENT_FNR = "/fnr";    // 社区某人某条回答已读未读接口
    String SEGMENT_FNS = "/fns";    // 社区某人对应问帖子未回答的人/ 修改某花对应帖子的某个人为已读接口
    String SEGMENT_FSK = "/fsk";    // 社区某个帖子的求回答人接口

    /**新施工图接口--ASK*/
    String SEGMENT_CFB = "/cfb";    // 意见反馈/反馈问题
    public static final String SEGMENT_SMC = "/smc";    // 评论及历史评论
    public static final String SEGMENT_SEC = "/sec";    // 帖子发送评论

    public static final String SEGMENT_TDTC = "/tdtc";
    String SEGMENT_CNR = "/cnr";    // 根据是否是管理员判断出需求帖子需添加点数

    /** 社区施工图接口**/
    public static final String SEGMENT_FCS = "/fcs";    //判断帖子是否赞过
    public static final String SEGMENT_FFN = "/ffn";    //判断是否关注了某个用户
    public static final String SEGMENT_DAC = "/dac";    //帖子通知已读
    public static final String SEGMENT_SCTM = "/sctm";   //根据昵称/帖子标题/标签搜索
    public static final String SEGMENT_ADD_ANSWER = "/rfa";    //回复问题
    public static final String SEGMENT_ADD_ASK = "/ffa";    //根据帖子ID关注收藏接口
    public static final String SEGMENT_ADD_BUDDY = "/aff";    //加好友接口
    public static final String SEGMENT_LIST_BUDDY = "/ffl";
    public static final String SEGMENT_NOTE_BUDDY = "/sntf";
    public static final String SEGMENT_RENAME_BUDDY = "/sfn";
    public static final String SEGMENT_DN = "/dn"; // 闪迪获取资讯接口
    public static final String SEGMENT_SNCS = "/sncs"; // 发帖分享闪迪，fav跳转提问贴接口
    public static final String SEGMENT_FSNR = "/fsnr";     // 根据帖子id闪迪查询评论接口
}
