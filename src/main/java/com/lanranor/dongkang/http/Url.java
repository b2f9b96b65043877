/*
 * Holds the client's server addresses as string constants. There are no methods and no mutable
 * state, so nothing here depends on call order. Each value is either a full literal or one of a
 * few base strings with a path appended, and every appended path starts with '/'. Most JSON
 * endpoints build on DOMAIN_JSON, and most HTML pages build on WEBHTPHEAD. The hware_server,
 * payment-return and h5_shopping addresses build on DOMAIN_HTTP. Several constants resolve to the
 * same address under different names, so editing one of them does not move its twins.
 */
package com.lanranor.dongkang.http;

/**
 * Interface fields are implicitly public, static and final. Declarations written without
 * modifiers, such as the DOMAIN_ and LOGIN constants, therefore behave exactly like the ones that
 * spell the modifiers out. Every value is a constant expression, so a class that reads one embeds
 * the text when that class is built. After a value is edited here, the classes that use it must be
 * rebuilt too.
 */
public interface Url {

    /**
     * Base for the bulk of the JSON endpoints. For example, LOGIN is this value plus '/login.htm',
     * which gives the json base followed by /login.htm. The value has no trailing slash, which is
     * why each suffix added to it starts with '/'. It is its own literal rather than DOMAIN_HTTP
     * plus '/json', so a host change must edit both. Constants that name it by simple name must
     * stay below it, because Java rejects an initializer that uses a later field by simple name.
     */
    String DOMAIN_JSON = "https://api.healthapp.example/json";

    /**
     * A plain-HTTP base with an explicit port. No endpoint chooses its host indirectly: each one
     * names DOMAIN_JSON, DOMAIN_HTTP or WEBHTPHEAD, or is a full literal. Aiming requests at this
     * base therefore means changing those concatenations themselves.
     */
    String DOMAIN_108 = "http://192.168.1.108:8001";

    String DOMAIN_53_8001 = "http://10.1.8.53:8001";

    /**
     * Root of the API host without the '/json' segment. It carries the addresses that live outside
     * that segment, such as the hware_server chart and blood-pressure paths, the payment return
     * page and the h5_shopping pages. WEIXINPA adds the '/json' part by hand on top of it.
     */
    String DOMAIN_HTTP = "https://api.healthapp.example";

    /**
     * The two test hosts use https and have no trailing slash, like the other DOMAIN_ bases. Any
     * path placed after them must start with '/' to form a valid address.
     */
    String DOMAIN_MVTEST = "https://mvtest.healthapp.example";
    String DOMAIN_APTEST = "https://aptest.healthapp.example";

    /**
     * Unlike the DOMAIN_ bases, this value ends with '/', so a relative path joins it cleanly. For
     * example, 'a/b.png' becomes the host root followed by a/b.png, while '/a/b.png' would leave
     * two slashes in a row. It is a full literal and does not follow DOMAIN_HTTP.
     */
    public static final String IMG = "https://api.healthapp.example/";
    /**
     * Both chart-data addresses sit under /hware_server/json on DOMAIN_HTTP. That prefix differs
     * from DOMAIN_JSON's plain /json, so these cannot be rewritten as DOMAIN_JSON plus a path
     * without changing the address.
     */
    public static final String GETCHARTDATA = DOMAIN_HTTP + "/hware_server/json/getOneYearDataV2.htm";
    public static final String GETONEWEEKDATA = DOMAIN_HTTP + "/hware_server/json/getOneWeekDataV2.htm";

    public static final String JQSTATUS =DOMAIN_JSON+"/jqStatus.htm";

    /**
     * Part of the meteDateList family. METEDATELIST, METEDATELIST2, SUBJECT (meteDateListV2) and
     * this V3 constant each name a different server path. The constant chosen decides which
     * version is called.
     */
    public static final String MeteDateListV3 =DOMAIN_JSON+"/meteDateListV3.htm";


    /**
     * The three login constants differ only in their path version and none is built from another.
     * Adding a login version means adding another constant.
     */
    String LOGIN = DOMAIN_JSON + "/login.htm";

    String LOGINV2 = DOMAIN_JSON + "/loginV2.htm";

    String LOGINV3 = DOMAIN_JSON + "/loginV3.htm";

    public static final String GUESSLIST = DOMAIN_JSON + "/guessList.htm ";

    public static final String HOTTOPICCOMMENTINFO = DOMAIN_JSON + "/hotTopicCommentInfo.htm";

    public static final String HOTTOPICCOMMENTLIST = DOMAIN_JSON + "/hotTopicCommentList.htm";

    public static final String HOTTOPICCOMMENTSAVE = DOMAIN_JSON + "/hotTopicCommentSave.htm";

    public static final String HOTTOPICCOMMENTSAVEHABIT = DOMAIN_JSON + "/hotTopicCommentSaveHabit.htm";

    public static final String HOTTOPICCOMMENTSAVEHABITCLOCKTYPE6= DOMAIN_JSON + "/hotTopicCommentSaveHabitClockType6.htm";

    public static final String HOTTOPICCOMMENTSAVESHEETFOOD = DOMAIN_JSON + "/hotTopicCommentSaveSheetFood.htm";

    public static final String HOTTOPICCOMMENTSONLIST = DOMAIN_JSON + "/hotTopicCommentSonList.htm";

    public static final String HOTTOPICCOMMENTSONSAVE = DOMAIN_JSON + "/hotTopicCommentSonSave.htm";

    public static final String HOTTOPICLIST = DOMAIN_JSON + "/hotTopicList.htm";


    public static final String GUIDELIST = DOMAIN_JSON + "/guideList.htm";

    /**
     * Written as a complete literal instead of DOMAIN_JSON plus a path. It has the same shape as
     * its neighbours, but it will not follow an edit to DOMAIN_JSON. GETCTTYPE, meteDateListByPid,
     * GETPHYSICALEXAMINATIONSERVICE, UPDATEREMARK and CUSTOMFOODLIST are the same in this respect.
     */
    String GUIDEINFO = "https://api.healthapp.example/json/guideInfo.htm";


    /**
     * Resolves to the unversioned getExamobjInfo path. The getExamobjInfoV2 constant near the end
     * names a separate path. This identifier shares no wording with its path, so search by path
     * when tracing callers.
     */
    public static final String GTOUPSIGN = DOMAIN_JSON + "/getExamobjInfo.htm";

    public static final String CHECKFCODE = DOMAIN_JSON + "/checkFcode.htm";
    public static final String CHECKFCODEV2 = DOMAIN_JSON + "/checkFcodeV2.htm";

    public static final String PUSHPOSTING = DOMAIN_JSON + "/pushPosting.htm";
    public static final String HEALTHMEMBER = DOMAIN_JSON + "/healthMember.htm";
    public static final String SIGNTEAM = DOMAIN_JSON + "/signTeam.htm";

    public static final String SIGNTEAMV9 = DOMAIN_JSON + "/signTeamV9.htm";

    public static final String DKHOMEV3 = DOMAIN_JSON + "/dkHomeV3.htm";

    public static final String DKHOMEV4 = DOMAIN_JSON + "/dkHomeV4.htm";

    public static final String FINDFD = DOMAIN_JSON + "/findFD.htm";
    /**
     * Holds the getFD_video path. FINDFD and FINDFD_MAVIN beside it each name their own path, so
     * the three are not interchangeable.
     */
    public static final String GETFEIDAVOICEURL = DOMAIN_JSON + "/getFD_video.htm";
    public static final String FINDFD_MAVIN = DOMAIN_JSON + "/findFD_mavin.htm";
    public static final String ET_ADVERT_INVOKE = DOMAIN_JSON + "/etAdvertInvoke.htm";

    /**
     * ADMINHOME and GETMEMBER look unrelated but resolve to adminHome and adminHome1. These are
     * distinct paths, so one cannot stand in for the other.
     */
    String ADMINHOME = DOMAIN_JSON + "/adminHome.htm";

    // 升级
    public static final String UPDATE = DOMAIN_JSON + "/versionV2.htm";

    // 更新个人信息
    public static final String UPDATEINFO = DOMAIN_JSON + "/updateInfo.htm";
    public static final String UPDATEINFOV2 = DOMAIN_JSON + "/updateInfoV2.htm";

    /**
     * The constant has no version suffix but resolves to the updateMeteV2 path. Identifiers in
     * this interface do not reliably say which server version is called, so check the path.
     */
    public static final String UPDATEMETE = DOMAIN_JSON + "/updateMeteV2.htm";

    String UPDATEMAVININFO = DOMAIN_JSON + "/updateMavinInfo.htm";

    /**
     * PYPDETAIL resolves to dateList, not to a pyp path. PAIYIPAI (pypList), PAIYIPAIUPLOAD
     * (savePYPai) and PAIYIPAI_DETAIL (pYPAIcheck) are three more distinct addresses.
     */
    public static final String PYPDETAIL = DOMAIN_JSON + "/dateList.htm";

    public static final String SCHEDULEINFO = DOMAIN_JSON + "/scheduleInfo.htm";
    public static final String SCHEDULEFILEINFO = DOMAIN_JSON + "/scheduleFileInfo.htm";

    public static final String GETINFO = DOMAIN_JSON + "/getInfo.htm";

    /**
     * LOOPIMAGE_HOME uses the gztHome path, while GZTHOMEEIMAGE further down uses gztHomeV2. The
     * two names give no hint that they are versions of one endpoint.
     */
    public static final String LOOPIMAGE_HOME = DOMAIN_JSON + "/gztHome.htm";

    public static final String MOTIONINFO = DOMAIN_JSON + "/motionInfo.htm";

    public static final String MOTIONLIST = DOMAIN_JSON + "/motionList.htm";

    public static final String MOTIONSTEPINFO = DOMAIN_JSON + "/motionStepInfo.htm";

    // 注册
    public static final String REGISTER = DOMAIN_JSON + "/register.htm";

    /**
     * YINGYANG, YINGYANGV2 and YINGYANGV3 are three separate paths. Switching versions means
     * changing which constant the caller names.
     */
    public static final String YINGYANG = DOMAIN_JSON + "/yingyang.htm";

    public static final String YINGYANGV2 = DOMAIN_JSON + "/yingyangV2.htm";

    public static final String YINGYANGV3 = DOMAIN_JSON + "/yingyangV3.htm";
    public static final String SCHEMELIST = DOMAIN_JSON + "/getSchemeList.htm";

    /**
     * GETSCHEDULELISTV2 is a separate path. getScheduleListV1 resolves to the unversioned
     * getScheduleList path, which is the same address as the getScheduleList constant near the
     * end.
     */
    public static final String GETSCHEDULELISTV2 = DOMAIN_JSON + "/getScheduleListV2.htm";
    public static final String getScheduleListV1 = DOMAIN_JSON + "/getScheduleList.htm";

    /**
     * SCHEMELIST holds getSchemeList and SCHEMELIST2 holds schemeList. These are different paths
     * despite the numbered name, and GETSCHEMEINFO is a third.
     */
    public static final String SCHEMELIST2 = DOMAIN_JSON + "/schemeList.htm";

    public static final String FENDALIST = DOMAIN_JSON + "/fenDaList.htm";

    public static final String PAIYIPAI = DOMAIN_JSON + "/pypList.htm";

    public static final String FLOWCHARTLIST = DOMAIN_JSON + "/flowChartList.htm";

    public static final String FLOWSENDEXAMOBJ = DOMAIN_JSON + "/flowSendExamObj.htm";

    public static final String FLOWEXAMINFO = DOMAIN_JSON + "/flowExamInfo.htm";

    public static final String FLOWEXAMOBJLIST = DOMAIN_JSON + "/flowExamObjList.htm";

    public static final String FLOWCLOSE = DOMAIN_JSON + "/flowClose.htm";

    public static final String SCHEDULEBYMID = DOMAIN_JSON + "/scheduleByMid.htm";

    public static final String MYASKED = DOMAIN_JSON + "/myAsked.htm";

    public static final String MYLEARNING = DOMAIN_JSON + "/myLearning.htm";

    public static final String COMPANYSTATISTICS = DOMAIN_JSON + "/companyStatistics.htm";

    public static final String COMPANYREGIST = DOMAIN_JSON + "/companyRegist.htm";

    public static final String USERMEMBER = DOMAIN_JSON + "/toMember.htm";

    public static final String MYNOTE = DOMAIN_JSON + "/MyNote.htm";

    public static final String USERTJCODE = DOMAIN_JSON + "/userTjCode.htm";

    public static final String MAVINHEALTHSERVICEINFO = DOMAIN_JSON + "/mavinHealthServiceInfo.htm";

    public static final String FOODDETAILS = DOMAIN_JSON + "/foodDetails.htm";

    /**
     * The identifier says V2 but the path is assessReportInitV3. ASSESSREPORTINIT holds the
     * unversioned assessReportInit path.
     */
    public static final String ASSESSREPORTINITV2 = DOMAIN_JSON + "/assessReportInitV3.htm";

    public static final String ASSESSREPORT = DOMAIN_JSON + "/assessReport.htm";

    public static final String ENROLLINFO = DOMAIN_JSON + "/enrollInfo.htm";

    public static final String PINTUANLIST = DOMAIN_JSON + "/pinTuanList.htm";
    public static final String FENDAQUEST = DOMAIN_JSON + "/fenDaInfo.htm";


    /**
     * Host for the HTML pages, kept apart from the API host and without a trailing slash. For
     * example, FOOD_TOWER is this value plus '/dk_native/food_tower/food_tower.html'.
     */
    public static final String WEBHTPHEAD = "https://m.healthapp.example";

    /**
     * With the current base values, DOMAIN_HTTP plus '/json/contribute/weixinpay.htm' gives the
     * same text as DOMAIN_JSON plus '/contribute/weixinpay.htm'. However, this constant tracks
     * DOMAIN_HTTP while ALIPAY below tracks DOMAIN_JSON. If the two bases are edited apart, the
     * two pay addresses land on different hosts.
     */
    public static final String WEIXINPA = DOMAIN_HTTP
            + "/json/contribute/weixinpay.htm";
    public static final String ALIPAY = DOMAIN_JSON
            + "/contribute/alipay.htm";

    /**
     * Built on DOMAIN_HTTP with no '/json' segment, so it sits at the API host root alongside the
     * hware_server paths.
     */
    public static final String ZFBURL = DOMAIN_HTTP
            + "/appAlipayReturn.htm";
    public static final String WENDALIST = DOMAIN_JSON + "/wendaList.htm";


    public static final String ACTIVITYAPPLY = DOMAIN_JSON + "/activityApply.htm";
    public static final String DELETEACTIVITYAPPLY = DOMAIN_JSON + "/deleteActivityApply.htm";
    public static final String GETACTIVITYAPPLYBYID = DOMAIN_JSON + "/getActivityApplyById.htm";
    public static final String GETACTIVITYAPPLYBYPAGE = DOMAIN_JSON + "/getActivityApplyByPage.htm";
    public static final String FCODEDETAIL = DOMAIN_JSON + "/fCodeDetail.htm";
    public static final String FCODELIST = DOMAIN_JSON + "/fCodeList.htm";
    public static final String WENDASAVE = DOMAIN_JSON + "/wendaSave.htm";
    public static final String FASTFIND = DOMAIN_JSON + "/fastFind.htm";

    public static final String METAINFO = DOMAIN_JSON + "/getBodyMetaInfo.htm";

    public static final String PHFLOWGROUPID = DOMAIN_JSON + "/phFlowGroupId.htm";


    /**
     * BLOODSUGARDATAV1 and BODYV1 are pages under /Native on WEBHTPHEAD. Most later page constants
     * use /dk_native instead, so the folder differs between groups.
     */
    public static final String BLOODSUGARDATAV1 = WEBHTPHEAD + "/Native/bloodSugarDatav1.html";
    public static final String BODYV1= WEBHTPHEAD + "/Native/bodyv1.html";

    /**
     * SHANGOU and PINTUAN further down both resolve to shanGou.htm. Changing one leaves the other
     * pointing at the old path.
     */
    public static final String SHANGOU = DOMAIN_JSON + "/shanGou.htm";

    public static final String FORGETPASSWORD = DOMAIN_JSON + "/forgotPassword.htm";

    public static final String JOINPINTUAN = DOMAIN_JSON + "/joinPinTuan.htm";

    public static final String PINTUANINFO = DOMAIN_JSON + "/pinTuanInfo.htm";

    /**
     * TRYOUTINFO and TRYOUT both resolve to tryoutInfo. APPLY_TRYOUT (tryout_sq_info) and
     * TRYOUTLIST are separate addresses.
     */
    public static final String TRYOUTINFO = DOMAIN_JSON + "/tryoutInfo.htm";


    public static final String TODIETARYANALYORDER = DOMAIN_JSON + "/toDietaryAnalyOrder.htm";
    public static final String SIGNDIETARYANALY = DOMAIN_JSON + "/signDietaryAnaly.htm";
    public static final String DIETARYANALYDETAIL = DOMAIN_JSON + "/dietaryAnalyDetail.htm";


    public static final String YYKWLIST = DOMAIN_JSON + "/yykwList.htm";
    /**
     * EXPERTFEILEI holds mavinList, while MAVINLIST further down holds mavinListV2. Despite the
     * names, the one called MAVINLIST is the versioned path.
     */
    public static final String EXPERTFEILEI = DOMAIN_JSON + "/mavinList.htm";


    public static final String FINDDAYHABITRECORDLIST = DOMAIN_JSON + "/findDayHabitRecordList.htm";

    public static final String SHEETTIPLIST = DOMAIN_JSON + "/sheetTipList.htm";

    public static final String LIBSHEETLIST = DOMAIN_JSON + "/libSheetList.htm";

    public static final String LIBSHEETINFO = DOMAIN_JSON + "/libSheetInfo.htm";

    public static final String ADDUSERPURPOSE = DOMAIN_JSON + "/addUserPurpose.htm";

    public static final String ADDUSERPURPOSEV2 = DOMAIN_JSON + "/addUserPurposeV2.htm";

    public static final String ADDUSERPURPOSEV3 = DOMAIN_JSON + "/addUserPurposeV3.htm";

    public static final String RAISECASHMSG = DOMAIN_JSON + "/raiseCashMsg.htm";
    public static final String RAISECASH = DOMAIN_JSON + "/raiseCash.htm";
    public static final String GETRATE = DOMAIN_JSON + "/getRate.htm";
    public static final String creditList = DOMAIN_JSON + "/creditList.htm";

    public static final String BANKCARDLIST = DOMAIN_JSON + "/bankCardList.htm";
    public static final String BINGBANKCARD = DOMAIN_JSON + "/bingBankCard.htm";
    public static final String REMOVEBANKCARD = DOMAIN_JSON + "/removeBankCard.htm";

    /**
     * Holds the raiseCashList path, which sits next to RAISECASH and RAISECASHMSG in the same cash
     * family.
     */
    public static final String TIXAINDETAIL = DOMAIN_JSON + "/raiseCashList.htm";

    public static final String TJFENDA = DOMAIN_JSON + "/tjFenDa.htm";
    /**
     * SIGNUP resolves to updateUserEnroll and TIJIAOSIGNUP to tjEnroll. ENROLL2 and ENROLLINFO are
     * further separate enrolment paths.
     */
    public static final String SIGNUP = DOMAIN_JSON + "/updateUserEnroll.htm";
    public static final String TIJIAOSIGNUP = DOMAIN_JSON + "/tjEnroll.htm";

    /**
     * JIAOYIDETAIL holds userFunds. DETAIL_SHOW and USERFUNDSINFO further down both hold
     * userFundsInfo, so those two are one address.
     */
    public static final String JIAOYIDETAIL = DOMAIN_JSON + "/userFunds.htm";


    public static final String CREDIT_FEE = DOMAIN_JSON + "/credit_feeV2.htm";
    public static final String STARTFAMILYOFFICER = DOMAIN_JSON + "/startFamilyOfficer.htm";

    public static final String MEDICADECODEFLOWUPDATE = DOMAIN_JSON + "/medicaDecodeFlowUpdate.htm";

    public static final String PHYSICALEXAMFLOWUPDATE = DOMAIN_JSON + "/physicalExamFlowUpdate.htm";

    public static final String GETSCHEMEINFO = DOMAIN_JSON + "/getSchemeInfo.htm";

    public static final String SHEETISSHOW = DOMAIN_JSON + "/sheetIsShow.htm";

    public static final String SHEETQUESTION = DOMAIN_JSON + "/sheetQuestion.htm";

    public static final String ADDHABITRECORDV2 = DOMAIN_JSON + "/addHabitRecordV2.htm";

    public static final String FINDFRIEND = DOMAIN_JSON + "/findFriend.htm";

    /**
     * A full literal on the page host that does not use WEBHTPHEAD. LOG_LIST and TEAM_BANNER are
     * the same, so a host change must edit them by hand.
     */
    public static final String REFERENCE = "https://m.healthapp.example/dk_native/reference/reference.html";

    public static final String GUESSLOVE = DOMAIN_JSON + "/guessLikeV2.htm";

    /**
     * GETQUESTION holds the unversioned getHqExamobjInfo path. The getHqExamobjInfoV2, V3, V4 and
     * V5 constants each name their own path.
     */
    public static final String GETQUESTION = DOMAIN_JSON + "/getHqExamobjInfo.htm";

    public static final String ADDMEAL = DOMAIN_JSON + "/addMeal.htm";

    /**
     * HEALTHCHECK holds healthCheck, while HEALTHCHECK2 and HEALTHCHECK3 hold checkHealthV2 and
     * checkHealthV3. The unversioned path uses a different word order from its versions.
     */
    public static final String HEALTHCHECK2 = DOMAIN_JSON + "/checkHealthV2.htm";

    public static final String SETUPUSERINFO = DOMAIN_JSON + "/setUpUserInfo.htm";

    public static final String ASSESSREPORTINIT = DOMAIN_JSON + "/assessReportInit.htm";

    public static final String ASSESSREPORTSETUP = DOMAIN_JSON + "/assessReportSetUp.htm";

    public static final String ASSESSREPORTCOUNT = DOMAIN_JSON + "/assessReportCount.htm";
    public static final String BINGTELNO = DOMAIN_JSON + "/bingTelNo.htm";


    /**
     * SAVEHARDDATA2 (savehardWareV2) is declared above SAVEHARDDATA (savehardWare). CHECKHARDWRAE
     * holds checkhardWare. Declaration order has no effect on these values.
     */
    public static final String SAVEONEBODYMETAV2 = DOMAIN_JSON + "/saveOneBodyMetaV2.htm";

    public static final String SAVEHARDDATA2 = DOMAIN_JSON + "/savehardWareV2.htm";

    public static final String SAVEHARDDATA = DOMAIN_JSON + "/savehardWare.htm";

    public static final String CLEARBANG = DOMAIN_JSON + "/clearBang.htm";

    public static final String METEDATELIST2 = DOMAIN_JSON + "/meteDateList2.htm";

    /**
     * SAVEFENDA and SAVEFENDVOICE further down both resolve to saveFenDa, so they are one address
     * under two names.
     */
    public static final String SAVEFENDA = DOMAIN_JSON + "/saveFenDa.htm";

    public static final String checkSign = DOMAIN_JSON + "/checkSign.htm";

    public static final String CHECKSIGNV2 = DOMAIN_JSON + "/checkSignV2.htm";

    /**
     * Named V3 but resolves to checkSignV4. checkSign and CHECKSIGNV2 above hold the unversioned
     * and V2 paths.
     */
    public static final String CHECKSIGNV3 = DOMAIN_JSON + "/checkSignV4.htm";
    public static final String ADDHABIT = DOMAIN_JSON + "/addHabit.htm";

    public static final String FENDASKIP = DOMAIN_JSON + "/fendaSkip.htm";

    public static final String DELMEAL = DOMAIN_JSON + "/delMeal.htm";
    public static final String CASEINFO = DOMAIN_JSON + "/caseInfo.htm";

    public static final String MEALLIST = DOMAIN_JSON + "/mealList.htm";

    public static final String HABITRECORDINFO = DOMAIN_JSON + "/habitRecordInfo.htm";

    public static final String FINDQUESTION = DOMAIN_JSON + "/findHealthQuestion.htm";

    public static final String FINDALLRELATIONLOG = DOMAIN_JSON + "/findAllRelationLog.htm";

    public static final String PHOTOTASK = DOMAIN_JSON + "/photoTask.htm";

    public static final String HOMENONE = DOMAIN_JSON + "/homeNone.htm";

    public static final String CHECKHARDWRAE = DOMAIN_JSON + "/checkhardWare.htm";

    public static final String METEDATEPARTLIST = DOMAIN_JSON + "/meteDatePartList.htm";

    public static final String CHECKAPPLY = DOMAIN_JSON + "/checkApply.htm";

    public static final String INDEXGIFTCARD = DOMAIN_JSON + "/indexGiftCard.htm";

    public static final String SET_SERVICE_TIME = DOMAIN_JSON + "/setServiceTime.htm";
    public static final String APPINVITECODEINFO = DOMAIN_JSON + "/AppInviteCodeInfo.htm";
    public static final String ADDCOMPANYADDDETAIL = DOMAIN_JSON + "/AddCompanyAddDetail.htm";
    public static final String APPINVITECODEPAY10 = DOMAIN_JSON + "/AppInviteCodePay10.htm";

    /**
     * GROUP_SIGN_PAY holds pay_recruit and NOPAY_RECRUIT holds nopay_Recruit. The two differ in
     * more than the prefix, so match case exactly when searching.
     */
    public static final String GROUP_SIGN_PAY = DOMAIN_JSON + "/pay_recruit.htm";

    public static final String NOPAY_RECRUIT = DOMAIN_JSON + "/nopay_Recruit.htm";


    public static final String saveCollectTopic = DOMAIN_JSON + "/saveCollectTopic.htm";

    public static final String BINDDEVICE = DOMAIN_JSON + "/bindingEquipment.htm";
    /**
     * Concatenates two literals instead of using a base constant. The result matches DOMAIN_JSON
     * plus '/customFoodList.htm' today, but it will not follow edits to either base.
     */
    public static final String CUSTOMFOODLIST = "https://api.healthapp.example" + "/json/customFoodList.htm";


    public static final String DELCUSTOMFOOD = DOMAIN_JSON + "/delCustomFood.htm";

    public static final String nutritionShare = DOMAIN_JSON + "/share_article.htm";

    public static final String ASSESSREPORTANSWERED = DOMAIN_JSON + "/assessReportAnswered.htm";

    public static final String ASSESSREPORTANSWEREDV3 = DOMAIN_JSON + "/assessReportAnsweredV3.htm";

    public static final String POSTINGLISTV3 = DOMAIN_JSON + "/postingListV3.htm";

    public static final String POSTINGINFOV3 = DOMAIN_JSON + "/postingInfoV3.htm";

    public static final String PHYSICALS = DOMAIN_JSON + "/physicals.htm";
    public static final String PHYSICALDETAIL = DOMAIN_JSON + "/physicalDetail.htm";
    public static final String HEALTHCHECK3 = DOMAIN_JSON + "/checkHealthV3.htm";

    public static final String METEDATELISTBYTYPEFORASSESSREPORT = DOMAIN_JSON + "/meteDateListByTypeForAssessReport.htm";

    public static final String BHLIBSHEET = DOMAIN_JSON + "/bhLibSheet.htm";
    public static final String JDLIBSHEET = DOMAIN_JSON + "/jdLibSheet.htm";
    public static final String PLAYLIBSHEET = DOMAIN_JSON + "/playLibSheet.htm";
    public static final String PJLIBSHEET = DOMAIN_JSON + "/pjLibSheet.htm";
    public static final String ENDLIBSHEET = DOMAIN_JSON + "/endLibSheet.htm";
    public static final String REPAYLIBSHEET = DOMAIN_JSON + "/repayLibSheet.htm";
    public static final String SAVELIBSHEET = DOMAIN_JSON + "/saveLibSheet.htm";

    public static final String POSTINGFORQUESTIONLIST = DOMAIN_JSON + "/postingForQuestionList.htm";

    public static final String POSTINGINFOV2 = DOMAIN_JSON + "/postingInfoV2.htm";

    public static final String ORDERFORMINFO = DOMAIN_JSON + "/orderFormInfo.htm";

    public static final String TRYOUTLIST = DOMAIN_JSON + "/tryoutList.htm";

    public static final String SETMEMBERINFO = DOMAIN_JSON + "/setMemberInfo.htm";

    public static final String PERSONPAGES = DOMAIN_JSON + "/personPages.htm";

    public static final String PERSONALITYSIGNSAVE = DOMAIN_JSON + "/personalitySignSave.htm";

    public static final String GOODSCARTNUM = DOMAIN_JSON + "/goodsCartNum.htm";

    public static final String YUNPRICE = DOMAIN_JSON + "/yunPrice.htm";


    /**
     * A full page address under MyDevice_new on the page host, built without WEBHTPHEAD, so it
     * needs its own edit on a host change.
     */
    public static final String LOG_LIST = "https://m.healthapp.example/MyDevice_new/energy_tree/log_list.html";


    /**
     * BINGDEVICE holds bingDevice and BINDDEVICE holds bindingEquipment. The names are
     * near-identical but the paths differ.
     */
    public static final String BINGDEVICE = DOMAIN_JSON + "/bingDevice.htm";

    /**
     * DEVICELIST holds deviceListV2, while deviceList further down holds the unversioned
     * deviceList. Java identifiers are case-sensitive, so both names can coexist and must be
     * referenced exactly as written.
     */
    public static final String DEVICELIST = DOMAIN_JSON + "/deviceListV2.htm";

    public static final String USERKNOWLEDGESTUDYRESULT = DOMAIN_JSON + "/userKnowledgeStudyResult.htm";

    public static final String CHECKQUESTION = DOMAIN_JSON + "/checkQuestion.htm";

    public static final String STARTKNOWLEDGESTUDY = DOMAIN_JSON + "/startKnowledgeStudy.htm";

    public static final String STARTTEAMEXAM = DOMAIN_JSON + "/startTeamExam.htm";

    public static final String SIGNTEAMV6 = DOMAIN_JSON + "/signTeamV6.htm";

    public static final String ANSWEREDKNOWLEDGESTUDY = DOMAIN_JSON + "/answeredKnowledgeStudy.htm";


    public static final String CHECKDEVICESTATUS = DOMAIN_JSON + "/checkDeviceStatus.htm";


    public static final String GETMINE = DOMAIN_JSON + "/getMine.htm";
    public static final String DISPOSEAPPLY = DOMAIN_JSON + "/disposeApply.htm";

    /**
     * getHqExamobjInfoV3, V4 and V5 are separate paths interleaved with ANSWERED and ANSWEREDV4.
     * ANSWERED2 (answeredV2) and COMMITANSWERED (answeredV3) fill out that numbering.
     */
    public static final String getHqExamobjInfoV3 = DOMAIN_JSON + "/getHqExamobjInfoV3.htm";
    public static final String ANSWERED = DOMAIN_JSON + "/answered.htm";
    public static final String getHqExamobjInfoV5 = DOMAIN_JSON + "/getHqExamobjInfoV5.htm";

    public static final String ANSWEREDV4 = DOMAIN_JSON + "/answeredV4.htm";

    public static final String getHqExamobjInfoV4 = DOMAIN_JSON + "/getHqExamobjInfoV4.htm";

    public static final String GETTASKREPLY = DOMAIN_JSON + "/getTaskReply.htm";
    public static final String SAVETASKREPLY = DOMAIN_JSON + "/saveTaskReply.htm";
    /**
     * Holds the tjMavin path. The identifier shares no wording with it, so look up callers by the
     * constant name, not by the path.
     */
    public static final String RENQIDAKA = DOMAIN_JSON + "/tjMavin.htm";

    public static final String STORE_GOODS_LIST = DOMAIN_JSON + "/store_goods_list.htm";

    /**
     * PLANRECORD holds questionTaskInfo and SUBMITRECORD holds questionTask. These are two
     * adjacent paths of one family.
     */
    public static final String PLANRECORD = DOMAIN_JSON + "/questionTaskInfo.htm";
    public static final String removeGoods = DOMAIN_JSON + "/remove_goods_cart.htm";

    public static final String MANAGERTEAM = DOMAIN_JSON + "/adminManageTeam.htm";

    public static final String TEAM_BANNER = "https://m.healthapp.example/dk_native/team_banner/index.html";

    public static final String GETCTTYPE = "https://api.healthapp.example/json/getCtType.htm";

    public static final String meteDateListByPid = "https://api.healthapp.example/json/meteDateListByPid.htm";

    public static final String GETPHYSICALEXAMINATIONSERVICE = "https://api.healthapp.example/json/getPhysicalExaminationService.htm";

    public static final String UPDATEREMARK = "https://api.healthapp.example/json/updateRemark.htm";


    /**
     * HOMEPAGE holds HomeV4 and HOME_PAGE holds homePage. HomeV5, HomeV6, HomeV7, homeV8 and
     * HomeV9 are all separate, so one underscore or letter case picks a different address.
     */
    public static final String HOMEPAGE = DOMAIN_JSON + "/HomeV4.htm";

    public static final String SIGNTEAMV7  = DOMAIN_JSON + "/signTeamV7.htm";


    /**
     * ACTIVITY_DATA_SHOW and DATA_SHOW resolve to the same page under /dk_native/mini_program.
     */
    public static final String ACTIVITY_DATA_SHOW = WEBHTPHEAD + "/dk_native/mini_program/data_show.html";
    public static final String ADDCUSTOMFOOD = DOMAIN_JSON + "/addCustomFood.htm";
    public static final String ADDFOLLOW = DOMAIN_JSON + "/addFollow.htm";
    public static final String ADDGOODS = DOMAIN_JSON + "/add_goods_cart.htm";
    /**
     * ADDGOODSCART holds getuserintegral, while ADDGOODS holds add_goods_cart. The cart path sits
     * behind the other name.
     */
    public static final String ADDGOODSCART = DOMAIN_JSON + "/getuserintegral.htm";
    public static final String ADDHABITRECORDV3 = DOMAIN_JSON + "/addHabitRecordV3.htm";
    public static final String ADDTODAYPLAN = DOMAIN_JSON + "/addTodayPlan.htm";
    public static final String ADDXIGUANHABIT = DOMAIN_JSON + "/addXiGuanHabit.htm";
    /**
     * ALIPAY_COURSE and WEIXINPAY_COURSE live under /lesson/. ALIPAY and WEIXINPA use
     * /contribute/, so course payments and contribution payments are distinct addresses.
     */
    public static final String ALIPAY_COURSE = DOMAIN_JSON + "/lesson/alipay.htm";
    public static final String ALLBODYMETAS = DOMAIN_JSON + "/allBodyMetas.htm";
    public static final String ANSWERED2 = DOMAIN_JSON + "/answeredV2.htm";
    public static final String ANSWEREDEXAM = DOMAIN_JSON + "/answeredExam.htm";
    public static final String ANSWERFENDA = DOMAIN_JSON + "/answerFenDa.htm";
    public static final String ANSWERV2 = DOMAIN_JSON + "/getHqExamobInfoV2.htm";
    public static final String APPLYBEFRIENDV2 = DOMAIN_JSON + "/applyBeFriendV2.htm";
    public static final String APPLYINVITECODE = DOMAIN_JSON + "/applyInviteCode.htm";
    public static final String APPLYSOCIALCIRCLEV2 = DOMAIN_JSON + "/applySocialCircleV2.htm";
    public static final String APPLY_TRYOUT = DOMAIN_JSON + "/tryout_sq_info.htm";
    public static final String ARTCLE_INFO = DOMAIN_JSON + "/artcleInfo.htm";
    public static final String ARTCLE_INFO2 = DOMAIN_JSON + "/artcleInfoV2.htm";
    public static final String ARTCLE_INFO3 = DOMAIN_JSON + "/artcleInfoV3.htm";
    public static final String ARTICLEENTRY = DOMAIN_JSON + "/articleEntry.htm";
    public static final String ARTICLEENTRYDKZK = DOMAIN_JSON + "/articleEntryDkzk.htm";
    public static final String ARTICLETEAMBYID = DOMAIN_JSON + "/articleTeamById.htm";
    public static final String ARTICLETEAMLIST = DOMAIN_JSON + "/articleTeamList.htm";
    public static final String BLESSMESSAGE = DOMAIN_JSON + "/blessMessage.htm";
    /**
     * BUYER_ORDER, ORDERV2 and the address constants near the end share the /buyer/ sub-path of
     * DOMAIN_JSON, so they are not flat paths.
     */
    public static final String BUYER_ORDER = DOMAIN_JSON + "/buyer/order.htm";
    public static final String BUYGIFTCARD = DOMAIN_JSON + "/buyGiftCard.htm";
    public static final String CANCELFOLLOW = DOMAIN_JSON + "/cancelFollow.htm";
    public static final String CANCELFRIENDRELATIONV2 = DOMAIN_JSON + "/cancelFriendRelationV2.htm";
    /**
     * CART1, CART2 (goods_cart2_V2), CART4, CART6 and GOODS_CART4_V3 (goods_cart4_v4) are distinct
     * paths. Two of them carry a version the identifier does not state.
     */
    public static final String CART1 = DOMAIN_JSON + "/goods_cart1.htm";
    public static final String CART2 = DOMAIN_JSON + "/goods_cart2_V2.htm";
    public static final String CART4 = DOMAIN_JSON + "/goods_cart4.htm";
    public static final String CART6 = DOMAIN_JSON + "/goods_cart6.htm";
    public static final String CASELIST = DOMAIN_JSON + "/caseList.htm";
    public static final String CASHLOGINFO = DOMAIN_JSON + "/cashLogInfo.htm";
    public static final String CASHLOGLIST = DOMAIN_JSON + "/cashLogList.htm";
    public static final String CHALLENGERESULTSLIST = DOMAIN_JSON + "/challengeResultsList.htm";
    public static final String CHANGEJPUSHMSGREADSTATUS = DOMAIN_JSON + "/changeJpushMsgReadStatus.htm";
    public static final String CHANGEPASSWORD = DOMAIN_JSON + "/changePassword.htm";
    public static final String CHANGESCHEDULETYPE2FINISH = DOMAIN_JSON + "/changeScheduleType2Finish.htm";
    public static final String CHANGESMSV2 = DOMAIN_JSON + "/changeSMSV2.htm";
    public static final String CHECKFOODSENERGY = DOMAIN_JSON + "/checkFoodsEnergy.htm";
    public static final String CHECKGIFTCARDSMS = DOMAIN_JSON + "/checkGiftCardSms.htm";
    public static final String CHECKPHONE = DOMAIN_JSON + "/isTelephoneExist.htm";
    public static final String CHECKSMSCODE = DOMAIN_JSON + "/checkSmsCode.htm";
    /**
     * CLASSPOST and CLASSPOSTLIST both resolve to classPostList. WRITECLASSPOST and WRITE_POST
     * further down are likewise one address.
     */
    public static final String CLASSPOST = DOMAIN_JSON + "/classPostList.htm";
    public static final String CLASSPOSTDETAILS = DOMAIN_JSON + "/classPostDetails.htm";
    public static final String CLASSPOSTLIST = DOMAIN_JSON + "/classPostList.htm";
    public static final String CLASSPOSTLISTV2 = DOMAIN_JSON + "/classPostListV2.htm";
    public static final String CLASS_ALL_MEMBER = DOMAIN_JSON + "/getStudentsPage.htm";
    public static final String CLASS_MEMBER = DOMAIN_JSON + "/getClassMember.htm";
    public static final String COLLECTENERGY = DOMAIN_JSON + "/collectEnergy.htm";
    public static final String COMMENDHABIT = DOMAIN_JSON + "/commendHabit.htm";
    public static final String COMMENTINFO = DOMAIN_JSON + "/commentInfo.htm";
    public static final String COMMENTLIST = DOMAIN_JSON + "/commentList.htm";
    public static final String COMMENTLIST2 = DOMAIN_JSON + "/commentListV2.htm";
    public static final String COMMENTLISTFORCOURSEVIDEOINFO = DOMAIN_JSON + "/commentListForCourseVideoInfo.htm";
    public static final String COMMENTLISTV3 = DOMAIN_JSON + "/commentListV3.htm";
    public static final String COMMENTLISTV4 = DOMAIN_JSON + "/commentListV4.htm";
    public static final String COMMENTLISTV5 = DOMAIN_JSON + "/commentListV5.htm";
    /**
     * Resolves to postingList, the same address as POSTLIST. The name suggests comments, but the
     * path is the posting list.
     */
    public static final String COMMENTNUTRITION = DOMAIN_JSON + "/postingList.htm";
    public static final String COMMENTSAVE = DOMAIN_JSON + "/commentSave.htm";
    public static final String COMMENTSAVEV2 = DOMAIN_JSON + "/commentSaveV2.htm";
    public static final String COMMENTSONLIST = DOMAIN_JSON + "/commentSonList.htm";
    public static final String COMMENTSONSAVE = DOMAIN_JSON + "/commentSonSave.htm";
    /**
     * COMMITANSWERED and GROUPANSWER both hold answeredV3, so they are a single address under two
     * names.
     */
    public static final String COMMITANSWERED = DOMAIN_JSON + "/answeredV3.htm";
    public static final String COMPLETETASK = DOMAIN_JSON + "/clickTask.htm";
    public static final String COURSEDETAIL = DOMAIN_JSON + "/courseInfo.htm";
    public static final String COURSEINFOLIST = DOMAIN_JSON + "/courseInfoList.htm";
    public static final String COURSELIST = DOMAIN_JSON + "/courseList.htm";
    public static final String COURSELIVE = DOMAIN_JSON + "/courselive.htm";
    public static final String COURSELIVE2 = DOMAIN_JSON + "/courseliveV2.htm";
    public static final String COURSEVIDEOINFO = DOMAIN_JSON + "/courseVideoInfo.htm";
    public static final String COURSEVIDEOINFOLIST = DOMAIN_JSON + "/courseVideoInfoList.htm";
    public static final String COURSEVIDEOINFOPLAYLOG = DOMAIN_JSON + "/courseVideoInfoPlayLog.htm";
    public static final String COURSEVIDEOLIST = DOMAIN_JSON + "/courseVideoList.htm";
    public static final String COURSE_VIDEO_URL = DOMAIN_JSON + "/courseInfo_payed_url.htm";
    public static final String CURRENTORDER = DOMAIN_JSON + "/currentOrder.htm";
    public static final String CUSTOMIZESHEETTIPCREATE = DOMAIN_JSON + "/customizeSheetTipCreate.htm";
    public static final String CUSTOMIZESHEETTIPDEL = DOMAIN_JSON + "/customizeSheetTipDel.htm";
    /**
     * These identifiers mix a lowercase letter into the capitals, so they must be referenced
     * character for character. Their paths are getClassInfo and getClassIntroduce.
     */
    public static final String ClASSINFO = DOMAIN_JSON + "/getClassInfo.htm";
    public static final String ClASS_INTRODUCE = DOMAIN_JSON + "/getClassIntroduce.htm";
    public static final String CourseVideoList = DOMAIN_JSON + "/videoCourseTopicList.htm";
    public static final String DAILYQA = DOMAIN_JSON + "/dailyQA.htm";
    public static final String DAILYQUESTION = DOMAIN_JSON + "/dailyQuestion.htm";
    public static final String DAILYSHARE = DOMAIN_JSON + "/dailyShare.htm";
    public static final String DATA_CHARTS = WEBHTPHEAD + "/dk_native/data_charts/data_charts.html";
    public static final String DATA_SHOW = WEBHTPHEAD + "/dk_native/mini_program/data_show.html";
    public static final String DAYSIGN = DOMAIN_JSON + "/daysSign.htm";
    public static final String DEFAUTHABITLIST = DOMAIN_JSON + "/defautHabitList.htm";
    public static final String DELETEPURPOSE = DOMAIN_JSON + "/deletePurpose.htm";
    public static final String DELETESOCIALMEMBER = DOMAIN_JSON + "/deleteSocialMember.htm";
    public static final String DELHABIT = DOMAIN_JSON + "/delHabit.htm";
    public static final String DETAIL_SHOW = DOMAIN_JSON + "/userFundsInfo.htm";
    public static final String DISPOSEFRIENDAPPLYV2 = DOMAIN_JSON + "/disposeFriendApplyV2.htm";
    public static final String DKAUTH = DOMAIN_JSON + "/dkAuth.htm";
    /**
     * The value ends with a '#' fragment. Text appended to it becomes part of the fragment: adding
     * '?a=1' puts a=1 after #/pages/index/index rather than in the query sent to the server.
     */
    public static final String DK_STATISTICS = WEBHTPHEAD + "/dk_native/dk_statistics/index.html#/pages/index/index";
    public static final String DSREPORT = DOMAIN_JSON + "/contribute/dsReport.htm";
    public static final String EMSINFO = DOMAIN_JSON + "/emsInfo.htm";
    public static final String EMSINFOV3 = DOMAIN_JSON + "/emsInfoV3.htm";
    public static final String EMSNEWINFO = DOMAIN_JSON + "/emsNewInfo.htm";
    public static final String ENERGYARTCLEINFOV2 = DOMAIN_JSON + "/energyArtcleInfoV2.htm";
    public static final String ENERGYGIFTINFO = DOMAIN_JSON + "/energyGiftInfo.htm";
    public static final String ENERGYTREEINFO = DOMAIN_JSON + "/energyTreeInfo.htm";
    public static final String ENERGYTREEINFOV2 = DOMAIN_JSON + "/energyTreeInfoV2.htm";
    public static final String ENLISTINFO = DOMAIN_JSON + "/enlistInfo.htm";
    public static final String ENLISTPLAN = DOMAIN_JSON + "/getTeamList.htm";
    public static final String ENLISTPLANV2 = DOMAIN_JSON + "/getTeamListV2.htm";
    public static final String ENROLL2 = DOMAIN_JSON + "/enroll2.htm";
    public static final String EXAMINATIONITEMSHARE = DOMAIN_JSON + "/examinationItemShare.htm";
    public static final String EXAMOBJLIST = DOMAIN_JSON + "/examObjList.htm";
    public static final String EXCHANGEGIFT = DOMAIN_JSON + "/exchangeGift.htm";
    public static final String EXITSOCIALMEMBERBYUSER = DOMAIN_JSON + "/exitSocialMemberByUser.htm";
    public static final String EXPERTDETAILS = DOMAIN_JSON + "/expertDetails.htm";
    public static final String EXPERTINFO = DOMAIN_JSON + "/mavinInfo.htm";
    public static final String EXPERTQUESTION = DOMAIN_JSON + "/expertQuestion.htm";
    public static final String EXPERTQUESTIONSLIST = DOMAIN_JSON + "/expertQuestionsList.htm";
    public static final String EXPERTSERVICEDETAILS = DOMAIN_JSON + "/expertServiceDetails.htm";
    public static final String FAMILYHEALTHCHALLENGE = DOMAIN_JSON + "/familyHealthChallenge.htm";
    /**
     * The value ends with '?', so appended text starts the query directly. For example, adding
     * 'id=5' gives familyHealthLevelLogInfo.htm?id=5, while adding '?id=5' would give two question
     * marks.
     */
    public static final String FAMILYHEALTHLEVELLOGINFO = DOMAIN_JSON + "/familyHealthLevelLogInfo.htm?";
    public static final String FAMILYHEALTHOFFICERLIST = DOMAIN_JSON + "/familyHealthOfficerList.htm";
    public static final String FCODESHARE = DOMAIN_JSON + "/fCodeShare.htm";
    public static final String FINDALLFRIENDV2 = DOMAIN_JSON + "/findAllFriendV2.htm";
    public static final String FINDOTHERSEESTATUS = DOMAIN_JSON + "/findOtherSeeStatus.htm";
    public static final String FINISHSIGNINRECORD = DOMAIN_JSON + "/finishSignInRecord.htm";
    public static final String FLOWINFO = DOMAIN_JSON + "/flowInfo.htm";
    public static final String FOODEXCHANGEDETAIL = DOMAIN_JSON + "/foodExchangeDetail.htm";
    public static final String FOODHABITLIST = DOMAIN_JSON + "/foodHabitList.htm";
    public static final String FOODIMGANALYSED = DOMAIN_JSON + "/foodImgAnalysed.htm";
    public static final String FOODLIST = DOMAIN_JSON + "/foodList.htm";
    public static final String FOODMODELLIST = DOMAIN_JSON + "/foodModelList.htm";
    public static final String FOOD_CHARTS = WEBHTPHEAD + "/dk_native/food_charts/food_charts.html";
    public static final String FOOD_COMPUTED = WEBHTPHEAD + "/dk_native/food_computed/food_computed.html";
    public static final String FOOD_TOWER = WEBHTPHEAD + "/dk_native/food_tower/food_tower.html";
    public static final String GAINRECORDINGLIST = DOMAIN_JSON + "/gainRecordingList.htm";
    public static final String GETALLHOMEMEMBER = DOMAIN_JSON + "/getAllHomeMember.htm";
    public static final String GETALLSOCIALCIRCLE = DOMAIN_JSON + "/getAllSocialCircle.htm";
    public static final String GETALLSOCIALMEMBER = DOMAIN_JSON + "/getAllSocialMember.htm";
    public static final String GETALLSOCIALMEMBERBYSID = DOMAIN_JSON + "/getAllSocialMemberBySid.htm";
    public static final String GETAPPIMAGESUPTOKEN = DOMAIN_JSON + "/getAppImagesUpToken.htm";
    public static final String GETAPPINVITECODELIST = DOMAIN_JSON + "/getAppInviteCodeList.htm";
    public static final String GETAPPUPTOKEN = DOMAIN_JSON + "/getAppUpToken.htm";
    public static final String GETAPPVIDEOSUPTOKEN = DOMAIN_JSON + "/getAppVideoUpToken.htm";
    public static final String GETCOUPONORDERCOUNT = DOMAIN_JSON + "/getCouponOrderCount.htm";
    public static final String GETCOURCELIVE = DOMAIN_JSON + "/getCourceLive.htm";
    public static final String GETGIFTCARD = DOMAIN_JSON + "/getGiftCard.htm";
    public static final String GETJPUSHMSG = DOMAIN_JSON + "/getJpushMsg.htm";
    public static final String GETJPUSHMSGINFO = DOMAIN_JSON + "/getJpushMsgInfo.htm";
    public static final String GETLIVESTATUSLIST = DOMAIN_JSON + "/getLiveStatusList.htm";
    public static final String GETMEMBER = DOMAIN_JSON + "/adminHome1.htm";
    public static final String GETMESSAGECOLLER = DOMAIN_JSON + "/getMessagecoller.htm";
    public static final String GETMYFACE = DOMAIN_JSON + "/getMyFace.htm";
    public static final String GETMYFACEV2 = DOMAIN_JSON + "/getMyFaceV2.htm";
    public static final String GETPHOTO = DOMAIN_JSON + "/getPhotoByType.htm";
    public static final String GETRECRUITFENYE = DOMAIN_JSON + "/getRecruitFenye.htm";
    public static final String GETRECRUITINFO = DOMAIN_JSON + "/getRecruitInfo.htm";
    public static final String GETREMINDTIME = DOMAIN_JSON + "/getRemindTime.htm";
    public static final String GETSHEETLIST = DOMAIN_JSON + "/getSheetList.htm";
    public static final String GETSHEETLISTV2 = DOMAIN_JSON + "/getSheetListV2.htm";
    public static final String GETSIGNINRECORDINFO = DOMAIN_JSON + "/getSignInRecordInfo.htm";
    public static final String GETSOCIALCIRCLEBYUID = DOMAIN_JSON + "/getSocialCircleByUid.htm";
    public static final String GETSUBJECTRULE = DOMAIN_JSON + "/getSubjectRule.htm";
    public static final String GETSUGGESTINFO = DOMAIN_JSON + "/getSuggestInfo.htm";
    /**
     * The identifier is plain GETTASK, but the path is getTaskNew. Other task endpoints such as
     * TASKLIST and TASKINFOV2 use their own paths.
     */
    public static final String GETTASK = DOMAIN_JSON + "/getTaskNew.htm";
    public static final String GETTEAMBYMETEV7 = DOMAIN_JSON + "/getTeamByMeteV7.htm";
    public static final String GETTEAMINFO = DOMAIN_JSON + "/getTeamInfo.htm";
    public static final String GETTEAMINFOV2 = DOMAIN_JSON + "/getTeamInfoV2.htm";
    public static final String GETTEAMINFOV3 = DOMAIN_JSON + "/getTeamInfoV3.htm";
    public static final String GETTEAMMEMBERBYUID = DOMAIN_JSON + "/getTeamMemberByUid.htm";
    public static final String GETTEMBYMETE = DOMAIN_JSON + "/getTeamByMete.htm";
    public static final String GETTJARTICLEINFO = DOMAIN_JSON + "/getTJArticleInfo.htm";
    public static final String GETTOKEN = DOMAIN_JSON + "/getToken.htm";
    public static final String GETUSERINFOV3 = DOMAIN_JSON + "/getUserInfoV3.htm";
    public static final String GETUSERINFOV4 = DOMAIN_JSON + "/getUserInfoV4.htm";
    public static final String GETUSERINFOV5 = DOMAIN_JSON + "/getUserInfoV5.htm";
    public static final String GETVIDEOUPTOKENMAP4 = DOMAIN_JSON + "/getVideoUpTokenMap4.htm";
    public static final String GETVIDEOUPTOKENMAP4V2 = DOMAIN_JSON + "/getVideoUpTokenMap4V2.htm";
    public static final String GET_RECOMMEND_GOODS = DOMAIN_JSON + "/getRecommendGoods.htm";
    public static final String GIFTCARDRECORDLIST = DOMAIN_JSON + "/giftCardRecordList.htm";
    public static final String GIFTCARDSHARE = DOMAIN_JSON + "/giftCardShare.htm";
    public static final String GOODS_CART4_V3 = DOMAIN_JSON + "/goods_cart4_v4.htm";
    public static final String GROUPANNOUNCEMENTLIST = DOMAIN_JSON + "/groupAnnouncementList.htm";
    public static final String GROUPANSWER = DOMAIN_JSON + "/answeredV3.htm";
    public static final String GROUP_RANK = WEBHTPHEAD + "/dk_native/group_rank/group_rank.html";
    public static final String GZTHOMEEIMAGE = DOMAIN_JSON + "/gztHomeV2.htm";
    public static final String HABITINFO = DOMAIN_JSON + "/habitInfo.htm";
    public static final String HABITLIST = DOMAIN_JSON + "/habitList.htm";
    public static final String HABITLISTV2 = DOMAIN_JSON + "/habitListV2.htm";
    public static final String HABITRECORDLIST = DOMAIN_JSON + "/habitRecordList.htm";
    public static final String HABITRECORDLISTV2 = DOMAIN_JSON + "/habitRecordListV2.htm";
    public static final String HABITRECORDLISTV3 = DOMAIN_JSON + "/habitRecordListV3.htm";
    public static final String HEALTHCHECK = DOMAIN_JSON + "/healthCheck.htm";
    public static final String HEALTHMAVIN = DOMAIN_JSON + "/healthMavin.htm";
    public static final String HEALTHQUESTION = DOMAIN_JSON + "/getHealthQuestionFenye.htm";
    public static final String HEALTHREPORT = DOMAIN_JSON + "/userReport.htm";
    public static final String HEALTH_HELPER = WEBHTPHEAD + "/dk_native/health_helper/health_helper.html";
    public static final String HEALTH_WIKI = WEBHTPHEAD + "/dk_native/health_wiki/health_wiki.html";
    public static final String HOMEMEMBER = DOMAIN_JSON + "/homeMember.htm";
    public static final String HOMEMEMBERV2 = DOMAIN_JSON + "/homeMemberV2.htm";
    public static final String HOMENONEV2 = DOMAIN_JSON + "/homeNoneV2.htm";
    public static final String HOMEUSERV2 = DOMAIN_JSON + "/homeUserV2.htm";
    public static final String HOMEUSERV3 = DOMAIN_JSON + "/homeUserV3.htm";
    public static final String HOMEUSERV4 = DOMAIN_JSON + "/homeUserV4.htm";
    /**
     * Named V8 but resolves to homeUserV9. HOMEUSERV2, V3 and V4 match their names, and homeUser
     * is unversioned.
     */
    public static final String HOMEUSERV8 = DOMAIN_JSON + "/homeUserV9.htm";
    public static final String HOME_PAGE = DOMAIN_JSON + "/homePage.htm";
    public static final String HOT_SEARCH = DOMAIN_JSON + "/hotSearch.htm";
    public static final String HomeV5 = DOMAIN_JSON + "/HomeV5.htm";
    public static final String HomeV6 = DOMAIN_JSON + "/HomeV6.htm";
    public static final String HomeV7 = DOMAIN_JSON + "/HomeV7.htm";
    public static final String HomeV9 = DOMAIN_JSON + "/HomeV9.htm";
    public static final String IDCARDDELETE = DOMAIN_JSON + "/idCardDel.htm";
    public static final String IDCARDLIST = DOMAIN_JSON + "/idCardList.htm";
    public static final String INTEGRALEXCHANGEORDERLIST = DOMAIN_JSON + "/integralExchangeOrderList.htm";
    public static final String INTEGRALEXCHANGESLIST = DOMAIN_JSON + "/integralExchangesList.htm";
    public static final String INTEGRALEXCHANGESTORE = DOMAIN_JSON + "/integralExchangeStore.htm";
    public static final String INVITEFAMILYCODECKECK = DOMAIN_JSON + "/inviteFamilyCodeCkeck.htm";
    public static final String INVITEFAMILYSMSV2 = DOMAIN_JSON + "/inviteFamilySmsV2.htm";
    public static final String ISTELEPHONEEXISTV2 = DOMAIN_JSON + "/isTelephoneExistV2.htm";
    public static final String JUBAOSAVE = DOMAIN_JSON + "/jubaoSave.htm";
    public static final String KEYWORDADD = DOMAIN_JSON + "/keyWordAdd.htm";
    public static final String KEYWORDARTICLE = DOMAIN_JSON + "/keyWordArticle.htm";
    public static final String LEARNINFO = DOMAIN_JSON + "/learningInfo.htm";
    public static final String LESSONINFO = DOMAIN_JSON + "/lessonInfo.htm";
    public static final String LESSONLIST = DOMAIN_JSON + "/lessonList.htm";
    public static final String LIBSHEET = DOMAIN_JSON + "/libSheet.htm";
    public static final String LIGHTSERVICEDETAIL = DOMAIN_JSON + "/lightServiceDetail.htm";
    public static final String LIGHTSERVICEHOMEPAGE = DOMAIN_JSON + "/lightServiceHomePage.htm";
    public static final String LIGHTSERVICELIST = DOMAIN_JSON + "/lightServiceList.htm";
    public static final String LIVEQUESTIONLIST = DOMAIN_JSON + "/liveQuestionList.htm";
    public static final String LSVIDEOLIST = DOMAIN_JSON + "/lsVideoList.htm";
    public static final String MAVINHEALTHSERVICELIST = DOMAIN_JSON + "/mavinHealthServiceList.htm";
    public static final String MAVINLIST = DOMAIN_JSON + "/mavinListV2.htm";
    public static final String MAVINTOPICLIST = DOMAIN_JSON + "/mavinTopicList.htm";
    public static final String MEDICADECODEFLOWINFO = DOMAIN_JSON + "/medicaDecodeFlowInfo.htm";
    @Deprecated
    public static final String MEDICADECODEFLOWLIST = DOMAIN_JSON + "/medicaDecodeFlowList.htm";
    public static final String MEDICAIMGUPLOAD = DOMAIN_JSON + "/medicaImgUpload.htm";
    public static final String METEDATELIST = DOMAIN_JSON + "/meteDateList.htm";
    public static final String METEDATELISTBYTYPE = DOMAIN_JSON + "/meteDateListByType.htm";
    @Deprecated
    public static final String MYAUDITGIFTCARDS = DOMAIN_JSON + "/myAuditGiftcards.htm";
    public static final String MYCOURSEDETAIL = DOMAIN_JSON + "/courseinformationList.htm";
    public static final String MYCOURSELIST = DOMAIN_JSON + "/courseInfoOrderList.htm";
    public static final String MYCOURSEVIDEOLIST = DOMAIN_JSON + "/myCourseVideoList.htm";
    public static final String MYFAMILYHEALTHOFFICERLIST = DOMAIN_JSON + "/myFamilyHealthOfficerList.htm";
    public static final String MYGIFTCARD = DOMAIN_JSON + "/myGiftCard.htm";
    public static final String MYGIFTCARDINFO = DOMAIN_JSON + "/myGiftCardInfo.htm";
    public static final String MYSELFLISTEN = DOMAIN_JSON + "/myselfListen.htm";
    public static final String MYSOCIALCIRCLE = DOMAIN_JSON + "/mySocialCircleV2.htm";
    public static final String MYSOCIALCIRCLEADD = DOMAIN_JSON + "/mySocialCircleAdd.htm";
    public static final String MYSOCIALCIRCLECANCEL = DOMAIN_JSON + "/mySocialCircleCancel.htm";
    public static final String MYTERMLIST = DOMAIN_JSON + "/myTermList.htm";
    public static final String MY_COURSE_LIST = DOMAIN_JSON + "/myVideoCourseTopic.htm";
    /**
     * The h5_shopping pages are .html files under DOMAIN_HTTP, not WEBHTPHEAD. WXUSERINVITEMAIN is
     * the same, so they follow the API host.
     */
    public static final String M_SHOPPINGGOODINFO = DOMAIN_HTTP + "/h5_shopping/m_shoppingGoodInfo.html";
    public static final String M_SHOPPINGJOINPINTUAN = DOMAIN_HTTP + "/h5_shopping/m_shoppingJoinPinTuan.html";
    public static final String NEEDANSWERNUM = DOMAIN_JSON + "/needAnswerNum.htm";
    public static final String NEW_SUBJECT_DETAIL = DOMAIN_JSON + "/goods.htm";
    public static final String NOTEABOUT = DOMAIN_JSON + "/noteAbout.htm";
    public static final String NOTEINFO = DOMAIN_JSON + "/getCourseWareInfo.htm";
    public static final String NOTELOG = DOMAIN_JSON + "/noteLog.htm";
    public static final String NUTRIELELIST = DOMAIN_JSON + "/nutriEleList.htm";
    public static final String NUTRITION = DOMAIN_JSON + "/todayTrailer.htm";
    public static final String NUTRITIONLIST = DOMAIN_JSON + "/nutritionList.htm";
    public static final String NutritionMealList = DOMAIN_JSON + "/getNutritionMealList.htm";
    public static final String ONEKEYFORSALE = DOMAIN_JSON + "/oneKeyForSale.htm";
    public static final String ORDERCANCEL = DOMAIN_JSON + "/orderCancelV2.htm";
    public static final String ORDERV2 = DOMAIN_JSON + "/buyer/orderV2.htm";
    public static final String ORDINARYUSERAPPLY = DOMAIN_JSON + "/ordinaryUserApply.htm";
    public static final String OVERALLSEARCH = DOMAIN_JSON + "/overallSearch.htm";
    public static final String PAIYIPAIUPLOAD = DOMAIN_JSON + "/savePYPai.htm";
    public static final String PAIYIPAI_DETAIL = DOMAIN_JSON + "/pYPAIcheck.htm";
    public static final String PARTNERRECORDINGLIST = DOMAIN_JSON + "/partnerRecordingList.htm";
    public static final String PAYACTION = DOMAIN_JSON + "/payAction.htm";
    public static final String PAYAPPLYMAVIN = DOMAIN_JSON + "/payApplyMavin.htm";
    public static final String PAYCOURSEVIDEO = DOMAIN_JSON + "/payCourseVideo.htm";
    public static final String PAYENLIST = DOMAIN_JSON + "/pay_enlist.htm";
    public static final String PAYHEALTHSERVICE = DOMAIN_JSON + "/payHealthService.htm";
    public static final String PAYLIVE = DOMAIN_JSON + "/payLive.htm";
    public static final String PAYLIVEMONEY = DOMAIN_JSON + "/payLiveMoney.htm";
    public static final String PAYSOCIALCIRCLE = DOMAIN_JSON + "/paySocialCircle.htm";
    public static final String PAYSOCIALCIRCLEINFO = DOMAIN_JSON + "/paySocialCircleInfo.htm";
    public static final String PAYWEIXIN_LESSONTRAILER = DOMAIN_JSON + "/payWeixin_LessonTrailer.htm";
    public static final String PAY_COURSE = DOMAIN_JSON + "/pay_courseInfo.htm";
    public static final String PAY_LISTEN = DOMAIN_JSON + "/pay_othen_listen.htm";
    public static final String PHYSICALEXAMFLOWINFO = DOMAIN_JSON + "/physicalExamFlowInfo.htm";
    public static final String PHYSICALEXAMFLOWLIST = DOMAIN_JSON + "/physicalExamFlowList.htm";
    public static final String PINTUAN = DOMAIN_JSON + "/shanGou.htm";
    /**
     * A page under /native-page on WEBHTPHEAD, a folder distinct from both /Native and /dk_native
     * used by other page constants.
     */
    public static final String PLANWEBURL = WEBHTPHEAD + "/native-page/scheduleInfo.html";
    public static final String PLAYCASE = DOMAIN_JSON + "/playCase.htm";
    public static final String PLAYTOPIC = DOMAIN_JSON + "/playTopic.htm";
    public static final String POINTRANK = DOMAIN_JSON + "/userPoints.htm";
    /**
     * Sits under the /user/ sub-path of DOMAIN_JSON, unlike POINTRANK, which holds the flat
     * userPoints path.
     */
    public static final String POINTRECORD = DOMAIN_JSON + "/user/points_record.htm";
    public static final String POSTDETAILINFO = DOMAIN_JSON + "/postingInfo.htm";
    public static final String POSTING7COUNT = DOMAIN_JSON + "/posting7Count.htm";
    public static final String POSTINGDEL = DOMAIN_JSON + "/postingDel.htm";
    public static final String POSTLIST = DOMAIN_JSON + "/postingList.htm";
    public static final String POSTLISTV2 = DOMAIN_JSON + "/postingListV2.htm";
    public static final String POSTSAVE = DOMAIN_JSON + "/postingSave.htm";
    public static final String PURPOSELIST = DOMAIN_JSON + "/purposeList.htm";
    public static final String QUESTIONJF = DOMAIN_JSON + "/questionJF.htm";
    /**
     * RANK lives under /Native/ranking, while RANKDETAIL and GROUP_RANK live under /dk_native. The
     * ranking pages do not share one folder.
     */
    public static final String RANK = WEBHTPHEAD + "/Native/ranking/rank.html";
    public static final String RANKDETAIL = WEBHTPHEAD + "/dk_native/group_rankdetail/group_rankdetail.html";
    public static final String RECEIVING = DOMAIN_JSON + "/receiving.htm";
    public static final String RECOURDCOURSELIVE = DOMAIN_JSON + "/recordCourseLive.htm";
    public static final String REPORTDETAIL = DOMAIN_JSON + "/ReportUserInfo.htm";
    public static final String REPORT_UPLOAD = DOMAIN_JSON + "/hsServiceUpload.htm";
    /**
     * RESETPASSWORD resolves to changePassword, the same address as CHANGEPASSWORD. FORGETPASSWORD
     * is the separate forgotPassword path.
     */
    public static final String RESETPASSWORD = DOMAIN_JSON + "/changePassword.htm";
    public static final String RSSLESSONINFO = DOMAIN_JSON + "/rssLessonInfo.htm";
    public static final String RSSLESSONLIST = DOMAIN_JSON + "/rssLessonList.htm";
    public static final String RULE_HABIT_BATTLE = WEBHTPHEAD + "/dk_native/xy/rule_habit_battle.html";
    public static final String SAVEAPPLYMAVIN = DOMAIN_JSON + "/saveApplyMavin.htm";
    public static final String SAVEDAILYQALOG = DOMAIN_JSON + "/saveDailyQALog.htm";
    public static final String SAVEEXPERTANSWER = DOMAIN_JSON + "/saveExpertAnswer.htm";
    public static final String SAVEEXPERTQUESTION = DOMAIN_JSON + "/saveExpertQuestion.htm";
    public static final String SAVEFENDVOICE = DOMAIN_JSON + "/saveFenDa.htm";
    public static final String SAVEIDCARD = DOMAIN_JSON + "/saveIdCard.htm";
    public static final String SAVELIVEQUESTION = DOMAIN_JSON + "/saveLiveQuestion.htm";
    public static final String SAVENOTE = DOMAIN_JSON + "/saveNote.htm";
    public static final String SAVENOTELOG = DOMAIN_JSON + "/saveNoteLog.htm";
    public static final String SAVESIGNINRECORD = DOMAIN_JSON + "/saveSignInRecord.htm";
    public static final String SAVESOCIALCIRCLEBYUSER = DOMAIN_JSON + "/saveSocialCircleByUser.htm";
    public static final String SAVETASK = DOMAIN_JSON + "/saveTask.htm";
    public static final String SAVE_APP_MSG_INFO = DOMAIN_JSON + "/saveAppMsgInfo.htm";
    public static final String SEARCH = DOMAIN_JSON + "/search.htm";
    public static final String SEARCHFOODLIST = DOMAIN_JSON + "/searchFoodList.htm";
    public static final String SELECTCALENDARRECORD = DOMAIN_JSON + "/selectCalendarRecord.htm";
    public static final String SELECTMESSAGECOLLER = DOMAIN_JSON + "/selectMessagecoller.htm";
    public static final String SENDGIFTCARDSMS = DOMAIN_JSON + "/sendGiftCardSms.htm";
    public static final String SENDSCHEDULEMAIL = DOMAIN_JSON + "/sendScheduleMail.htm";
    public static final String SERVICE_PROCESS = DOMAIN_JSON + "/userHealthLogInfo.htm";
    public static final String SETMEAL = DOMAIN_JSON + "/setMeal.htm";
    public static final String SETRELATIONSEESTATUS = DOMAIN_JSON + "/setRelationSeeStatus.htm";
    public static final String SETSOCIALCIRCLE = DOMAIN_JSON + "/setSocialCircle.htm";
    public static final String SETSOCIALCIRCLEBYCID = DOMAIN_JSON + "/setSocialCircleByCid.htm";
    public static final String SETSOCIALCIRCLEV2 = DOMAIN_JSON + "/setSocialCircleV2.htm";
    public static final String SETUPMETEDATE3 = DOMAIN_JSON + "/setupMeteDate3.htm";
    public static final String SHEETDEL = DOMAIN_JSON + "/sheetDel.htm";
    public static final String SHEETSAVEV2 = DOMAIN_JSON + "/sheetSaveV2.htm";
    public static final String SIGNFILTER = DOMAIN_JSON + "/signFilter.htm";
    public static final String SIGNIN = DOMAIN_JSON + "/signIn.htm";
    public static final String SIGNINSTRUCTION = DOMAIN_JSON + "/getAuditContent.htm";
    public static final String SIGNMEDICADECODE = DOMAIN_JSON + "/signMedicaDecode.htm";
    public static final String SIGNPHYSICAL = DOMAIN_JSON + "/signPhysical.htm";
    public static final String SOCIALCIRCLEACTIVITYDETAIL = DOMAIN_JSON + "/socialCircleActivityDetail.htm";
    public static final String SOCIALCIRCLEACTIVITYEND = DOMAIN_JSON + "/socialCircleActivityEnd.htm";
    public static final String SOCIALCIRCLEACTIVITYJOIN = DOMAIN_JSON + "/socialCircleActivityJoin.htm ";
    public static final String SOCIALCIRCLEACTIVITYLIST = DOMAIN_JSON + "/socialCircleActivityList.htm";
    public static final String SOCIALCIRCLEACTIVITYOUT = DOMAIN_JSON + "/socialCircleActivityOut.htm";
    public static final String SOCIALCIRCLEACTIVITYSAVE = DOMAIN_JSON + "/socialCircleActivitySave.htm";
    public static final String SOCIALCIRCLEHOMEPAGE = DOMAIN_JSON + "/socialCircleHomePage.htm";
    public static final String SOCIALCIRCLEHOMEPAGEV2 = DOMAIN_JSON + "/socialCircleHomePageV2.htm";
    public static final String SOCIALCIRCLEHOMEPAGEV3 = DOMAIN_JSON + "/socialCircleHomePageV3.htm";
    public static final String SOCIALCIRCLEHOMEPAGEV4 = DOMAIN_JSON + "/socialCircleHomePageV4.htm";
    public static final String SOCIALCIRCLEHOMEPAGEV5 = DOMAIN_JSON + "/socialCircleHomePageV5.htm";
    public static final String SOCIALCIRCLEWXSHAREINFO = DOMAIN_JSON + "/socialCircleWxShareInfo.htm";
    /**
     * An .html page built on DOMAIN_JSON rather than WEBHTPHEAD. It therefore follows the API
     * base, not the page host.
     */
    public static final String SOLODATASHOWPART3 = DOMAIN_JSON + "/DemoLiveRadio/NativeApp_soloDataShowPart3.html";
    public static final String SPELL_GROUP_DETAIL = DOMAIN_JSON + "/lightServiceInfo.htm";
    public static final String STEP_DETAIL = WEBHTPHEAD + "/dk_native/practice_video/step_detail.html";
    /**
     * SUBJECT holds meteDateListV2 and SUBJECTDETAIL holds themInfo. Neither path contains the
     * word in its identifier.
     */
    public static final String SUBJECT = DOMAIN_JSON + "/meteDateListV2.htm";
    public static final String SUBJECTDETAIL = DOMAIN_JSON + "/themInfo.htm";
    public static final String SUBMITRECORD = DOMAIN_JSON + "/questionTask.htm";
    public static final String SUBSCRIBEINFO = DOMAIN_JSON + "/subscribeInfo.htm";
    public static final String TASKINFOV2 = DOMAIN_JSON + "/taskInfoV2.htm";
    public static final String TASKLIST = DOMAIN_JSON + "/taskList.htm";
    public static final String TASKLISTV2 = DOMAIN_JSON + "/taskListV2.htm";
    public static final String TASKLISTV3 = DOMAIN_JSON + "/taskListV3.htm";
    public static final String TASKREPLAYLIST = DOMAIN_JSON + "/taskReplyListV2.htm";
    public static final String TASKREPLYLISTV3 = DOMAIN_JSON + "/taskReplyListV3.htm";
    public static final String TEAMEXAMCHALLENGE = DOMAIN_JSON + "/teamExamChallenge.htm";
    public static final String TEAMVIP = DOMAIN_JSON + "/teamVip.htm";
    public static final String TERMLIST = DOMAIN_JSON + "/termList.htm";
    public static final String THIRDPARTYLOGIN = DOMAIN_JSON + "/thirdPartyLogin.htm";
    public static final String TJPURPOSE = DOMAIN_JSON + "/tjPurpose.htm";
    public static final String TOCOMPANYREGIST = DOMAIN_JSON + "/toCompanyRegist.htm";
    public static final String TOFCODESHARE = DOMAIN_JSON + "/toFCodeShare.htm";
    public static final String TOMEDICADECODEORDER = DOMAIN_JSON + "/toMedicaDecodeOrder.htm";
    public static final String TOPHYSICALORDER = DOMAIN_JSON + "/toPhysicalOrder.htm";
    public static final String TOPICINFO = DOMAIN_JSON + "/topicInfo.htm";
    public static final String TOPICLIST = DOMAIN_JSON + "/topicList.htm";
    public static final String TRYOUT = DOMAIN_JSON + "/tryoutInfo.htm";
    public static final String TRYOUT_PAY = DOMAIN_JSON + "/payWeixin_Tryout.htm";
    public static final String TRYPALNDETAIL = DOMAIN_JSON + "/tryLogInfo.htm";
    public static final String TRYPLAN = DOMAIN_JSON + "/tryLogList.htm";
    public static final String TRY_ANSWERED = DOMAIN_JSON + "/try_answered.htm";
    public static final String UPDATELIBSHEET = DOMAIN_JSON + "/updateLibSheet.htm";
    public static final String UPDATELIVELISTSTATUS = DOMAIN_JSON + "/updateLiveListStatus.htm";
    public static final String UPDATESOCIALCIRCLE = DOMAIN_JSON + "/updateSocialCircle.htm";
    public static final String UPDATESOCIALCIRCLEBYADMIN = DOMAIN_JSON + "/updateSocialCircleByAdmin.htm";
    public static final String USERAGREEENT = WEBHTPHEAD + "/dk_native/xy/UserAgreeent.html";
    /**
     * Already carries the query 'from=app', so any further parameter has to be added with '&', for
     * example '&lang=en'; another '?' would start a second query marker.
     */
    public static final String USERAGREEENT_APP = WEBHTPHEAD + "/GroupSign/template/UserAgreeent_app.html?from=app";
    public static final String USERCOLLECTION = DOMAIN_JSON + "/userCollection.htm";
    public static final String USERFUNDSINFO = DOMAIN_JSON + "/userFundsInfo.htm";
    public static final String USERHEALTHLOGLIST = DOMAIN_JSON + "/userHealthLogList.htm";
    public static final String USERHEALTHORDERINFO = DOMAIN_JSON + "/userHealthOrderInfo.htm";
    public static final String USERMETEDATE = DOMAIN_JSON + "/userMeteDate.htm";
    public static final String USERSTUDYRESULTLIST = DOMAIN_JSON + "/userStudyResultList.htm";
    public static final String USERSTUDYRESULTVIEWDETAILS = DOMAIN_JSON + "/userStudyResultViewDetails.htm";
    public static final String UpBackImge = DOMAIN_JSON + "/setUpBackImge.htm";
    public static final String VIDEO_COURSE_LIST = DOMAIN_JSON + "/videoCourseList.htm";
    public static final String VIEWDATA_SHARE = WEBHTPHEAD + "/dk_native/viewdata_share/viewdata_share.html";
    public static final String VIPPHYFLOW = DOMAIN_JSON + "/vipPhyFlow.htm";
    public static final String VIPPHYSICALLIST = DOMAIN_JSON + "/vipPhysicalList.htm";
    /**
     * A complete plain-HTTP literal on an external host with the package name as a query
     * parameter. It does not use any base constant, so host edits here never touch it.
     */
    public static final String WEIURL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lanranor.dongkang";
    public static final String WEIXINPAY_COURSE = DOMAIN_JSON + "/lesson/weixinpay.htm";
    public static final String WHICHSOCIAL = DOMAIN_JSON + "/whichSocial.htm";
    /**
     * WRITECLASSPOST and WRITE_POST are the same writeClassPost address, so editing one leaves the
     * other on the old path.
     */
    public static final String WRITECLASSPOST = DOMAIN_JSON + "/writeClassPost.htm";
    public static final String WRITETASK = DOMAIN_JSON + "/msgTask.htm";
    public static final String WRITE_POST = DOMAIN_JSON + "/writeClassPost.htm";
    public static final String WXDISPOSEFAMILY = DOMAIN_JSON + "/wxDisposeFamily.htm";
    public static final String WXDISPOSEFAMILYV2 = DOMAIN_JSON + "/wxDisposeFamilyV2.htm";
    public static final String WXINVITEFAMILY = DOMAIN_JSON + "/wxInviteFamily.htm";
    public static final String WXUSERINVITEMAIN = DOMAIN_HTTP + "/h5_shopping/m_weixinUserInvite.html";
    public static final String XIGUANEXAMLIST = DOMAIN_JSON + "/xiguanExamList.htm";
    public static final String XIGUANEXAMRESULTINFO = DOMAIN_JSON + "/xiguanExamResultInfo.htm";
    public static final String YYS_TRAIN = WEBHTPHEAD + "/dk_native/mini_program/yys_train.html";
    public static final String ZANCLICK = DOMAIN_JSON + "/zanclick.htm";
    public static final String ZANSTATUS = DOMAIN_JSON + "/zanStatus.htm";
    /**
     * Ends with '/' to act as a folder under /dk_native. A page file name appended without a
     * leading slash, such as 'index.html', lands inside dk_index.
     */
    public static final String ZHISHU = WEBHTPHEAD + "/dk_native/dk_index/";
    public static final String addDataTarget = DOMAIN_JSON + "/addDataTarget.htm";
    /**
     * addNum and reduceNum both resolve to goods_count_adjust. Because the address is the same,
     * whatever tells an increase from a decrease has to travel in the request itself.
     */
    public static final String addNum = DOMAIN_JSON + "/goods_count_adjust.htm";
    public static final String address = DOMAIN_JSON + "/buyer/address.htm";
    public static final String addressSave = DOMAIN_JSON + "/buyer/address_save.htm";
    public static final String carryTask = DOMAIN_JSON + "/carryTask.htm";
    /**
     * cashLogInfo and cashLogList duplicate CASHLOGINFO and CASHLOGLIST above, differing only in
     * letter case. Each pair is a single address.
     */
    public static final String cashLogInfo = DOMAIN_JSON + "/cashLogInfo.htm";
    public static final String cashLogList = DOMAIN_JSON + "/cashLogList.htm";
    public static final String changeSMS = DOMAIN_JSON + "/changeSMS.htm";
    public static final String checkTeamStep = DOMAIN_JSON + "/checkTeamStep.htm";
    public static final String createLightOrder = DOMAIN_JSON + "/createLightOrder.htm";
    public static final String dataEntry = DOMAIN_JSON + "/dataEntry.htm";
    /**
     * Same address as DEFAUTHABITLIST, with a lower-case identifier. The two are separate fields
     * holding equal text.
     */
    public static final String defautHabitList = DOMAIN_JSON + "/defautHabitList.htm";
    public static final String delAddress = DOMAIN_JSON + "/buyer/address_del.htm";
    public static final String delTask = DOMAIN_JSON + "/delTask.htm";
    public static final String deviceInfo = DOMAIN_JSON + "/deviceInfo.htm";
    public static final String deviceList = DOMAIN_JSON + "/deviceList.htm";
    public static final String deviceSnList = DOMAIN_JSON + "/deviceSnList.htm";
    public static final String dkHomeV2 = DOMAIN_JSON + "/dkHomeV2.htm";
    public static final String easyKey = DOMAIN_JSON + "/easyKey.htm";
    public static final String energyGiftOrder = DOMAIN_JSON + "/energyGiftOrder.htm";
    public static final String energyTreeLogList = DOMAIN_JSON + "/energyTreeLogList.htm";
    /**
     * exchangeGoods resolves to exchangeGift, the same address as EXCHANGEGIFT.
     * exchangeOrderDetail holds integralExchangeOrderInfo.
     */
    public static final String exchangeGoods = DOMAIN_JSON + "/exchangeGift.htm";
    public static final String exchangeOrderDetail = DOMAIN_JSON + "/integralExchangeOrderInfo.htm";
    public static final String findPurpose = DOMAIN_JSON + "/findPurpose.htm";
    public static final String getExamobjInfoV2 = DOMAIN_JSON + "/getExamobjInfoV2.htm";
    public static final String getHqExamobjInfoV2 = DOMAIN_JSON + "/getHqExamobjInfoV2.htm";
    public static final String getNutritionMealById = DOMAIN_JSON + "/getNutritionMealById.htm";
    public static final String getOrderView = DOMAIN_JSON + "/getOrderView.htm";
    /**
     * Equal to getScheduleListV1. Both hold the unversioned getScheduleList path, while
     * GETSCHEDULELISTV2 is separate.
     */
    public static final String getScheduleList = DOMAIN_JSON + "/getScheduleList.htm";
    public static final String getTeamByMeteV2 = DOMAIN_JSON + "/getTeamByMeteV2.htm";
    public static final String getTeamByMeteV3 = DOMAIN_JSON + "/getTeamByMeteV3.htm";
    public static final String getTeamByMeteV4 = DOMAIN_JSON + "/getTeamByMeteV4.htm";
    public static final String getTeamV2 = DOMAIN_JSON + "/getTeamV2.htm";
    public static final String goodsClass = DOMAIN_JSON + "/goods_class.htm";
    public static final String groupPurchase = DOMAIN_JSON + "/groupPurchase.htm";
    public static final String hScheduleInfo = DOMAIN_JSON + "/hScheduleInfo.htm";
    public static final String habitShare = DOMAIN_JSON + "/habitShare.htm";
    public static final String homeUser = DOMAIN_JSON + "/homeUser.htm";
    public static final String homeUserData = DOMAIN_JSON + "/userData.htm";
    public static final String homeV8 = DOMAIN_JSON + "/HomeV8.htm";
    /**
     * Holds the uploadUserImg path. The short identifier gives no hint of the path, so search by
     * path when tracing uploads.
     */
    public static final String icon = DOMAIN_JSON + "/uploadUserImg.htm";
    public static final String liveForeshowInfo = DOMAIN_JSON + "/liveForeshowInfo.htm";
    /**
     * liveHome holds dkHome. dkHomeV2, DKHOMEV3 and DKHOMEV4 are its versioned siblings, each a
     * separate address.
     */
    public static final String liveHome = DOMAIN_JSON + "/dkHome.htm";
    public static final String myFamilyHealthInfo = DOMAIN_JSON + "/myFamilyHealthInfo.htm";
    public static final String payCredit = DOMAIN_JSON + "/payCredit.htm";
    public static final String payLightServiceGoods = DOMAIN_JSON + "/payLightService_goods.htm";
    public static final String payLightService_video = DOMAIN_JSON + "/payLightService_video.htm";
    public static final String pay_videoCourse = DOMAIN_JSON + "/pay_videoCourse.htm";
    public static final String personTask = DOMAIN_JSON + "/personTask.htm";
    public static final String playTodayReport = DOMAIN_JSON + "/playTodayReport.htm";
    public static final String postingDelV2 = DOMAIN_JSON + "/postingDelV2.htm";
    public static final String redPoint = DOMAIN_JSON + "//redPoint.htm";
    public static final String reduceNum = DOMAIN_JSON + "/goods_count_adjust.htm";
    public static final String replySchedule = DOMAIN_JSON + "/replySchedule.htm";
    public static final String replyScheduleV2 = DOMAIN_JSON + "/replyScheduleV2.htm";
    /**
     * Uses /hware_server on DOMAIN_HTTP like the chart constants, but without their '/json'
     * segment, so it is saveBP.htm directly under hware_server.
     */
    public static final String saveBloodPressure = DOMAIN_HTTP + "/hware_server/saveBP.htm";
    public static final String saveLiveApply = DOMAIN_JSON + "/saveLiveApply.htm";
    public static final String saveLiveForeshow = DOMAIN_JSON + "/saveLiveForeshow.htm";
    public static final String saveTaskV2 = DOMAIN_JSON + "/saveTaskV2.htm";
    public static final String setDefaultAddress = DOMAIN_JSON + "/buyer/setDefaultAddress.htm";
    public static final String signSuccess = DOMAIN_JSON + "/signSuccess.htm";
    /**
     * signTeamV2 to signTeamV5 are lower-case identifiers. SIGNTEAM, SIGNTEAMV6, SIGNTEAMV7 and
     * SIGNTEAMV9 are upper-case, and every one of them names its own path.
     */
    public static final String signTeamV2 = DOMAIN_JSON + "/signTeamV2.htm";
    public static final String signTeamV3 = DOMAIN_JSON + "/signTeamV3.htm";
    public static final String signTeamV4 = DOMAIN_JSON + "/signTeamV4.htm";
    public static final String signTeamV5 = DOMAIN_JSON + "/signTeamV5.htm";
    /**
     * Holds getTeamListV2, the same address as ENLISTPLANV2. ENLISTPLAN holds the unversioned
     * getTeamList.
     */
    public static final String teamList = DOMAIN_JSON + "/getTeamListV2.htm";
    public static final String todayReportList = DOMAIN_JSON + "/todayReportList.htm";
    public static final String upTask = DOMAIN_JSON + "/upTask.htm";
    public static final String updateUserInfo = DOMAIN_JSON + "/updateUserInfo.htm";
    public static final String userFeedBack = DOMAIN_JSON + "/userFeedBack.htm";
    public static final String userInfo = DOMAIN_JSON + "/userInfo.htm";
    public static final String videoCourseInfo = DOMAIN_JSON + "/videoCourseInfo.htm";
    /**
     * waitAnswer holds expertUnanswered and waitComment holds expertServiceEvaluation. Both
     * identifiers describe the state, while the paths describe the expert endpoint.
     */
    public static final String waitAnswer = DOMAIN_JSON + "/expertUnanswered.htm";
    public static final String waitComment = DOMAIN_JSON + "/expertServiceEvaluation.htm";

}
