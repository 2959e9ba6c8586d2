/*
 * Builds the binary ObjectBox model for seventeen entities and returns a BoxStoreBuilder with that
 * model and each entity's info object registered. builder calls getModel, which first records the
 * highest entity id and index id with their uids, then runs one buildEntity method per entity.
 * Each of these opens an entity, sets its id, uid and last property id, declares properties with a
 * type code, id and optional flags, and closes it with entityDone. Every numeric id here must
 * agree with the generated info classes, such as entity id 6 and the property ids that
 * LocalMessage_ uses.
 */
package com.miremex.automator.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Describes the database model and registers all entities.
 * <p>
 * Offers a method {@link #builder() builder} to get a {@link BoxStoreBuilder}
 * configured with the model and every entity.
 */
public class MyObjectBox {

    /**
     * Returns a builder to create the BoxStore, using the model built by this class
     * and with all entities registered.
     */
    public static BoxStoreBuilder builder() {
        // The model bytes are built first because the BoxStoreBuilder constructor takes them; each
        // entity call then supplies an info object whose entity and property ids point into that
        // model.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // There is one registration for each entity built in getModel, in the same order,
        // seventeen in all; keep this list and the calls in getModel in step when adding or
        // removing an entity.
        builder.entity(Airplane_.__INSTANCE);
        builder.entity(Browse_.__INSTANCE);
        builder.entity(Conference_.__INSTANCE);
        builder.entity(ContentState_.__INSTANCE);
        builder.entity(InternetSpeed_.__INSTANCE);
        builder.entity(Key_.__INSTANCE);
        builder.entity(LocalMessage_.__INSTANCE);
        builder.entity(NetworkSpeed_.__INSTANCE);
        builder.entity(Overview_.__INSTANCE);
        builder.entity(PingData_.__INSTANCE);
        builder.entity(Room_.__INSTANCE);
        builder.entity(TestData_.__INSTANCE);
        builder.entity(TestError_.__INSTANCE);
        builder.entity(TransferSpeed_.__INSTANCE);
        builder.entity(User_.__INSTANCE);
        builder.entity(VideoQuality_.__INSTANCE);
        builder.entity(CellularInfo_.__INSTANCE);
        // Callers still have to build the store from this builder.
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id pair matches the highest entity id in use: Airplane has id 17 and
        // this same uid, and the other sixteen entities take ids 1 through 16.
        modelBuilder.lastEntityId(17, 6768602667688369751L);
        // The last index id pair matches VideoQuality's time index, id 12 with the same uid. The
        // twelve indexes are numbered 1 to 12 across Browse, ContentState, InternetSpeed,
        // LocalMessage, NetworkSpeed, Overview, PingData, Room, TestData, TestError, TransferSpeed
        // and VideoQuality.
        modelBuilder.lastIndexId(12, 5469936260510276311L);
        // No entity below declares a relation, so the last relation id and uid are both zero.
        modelBuilder.lastRelationId(0, 0L);

        // Each call finishes its entity with entityDone before returning, so the next call starts
        // a fresh entity on the shared modelBuilder.
        buildEntityAirplane(modelBuilder);
        buildEntityBrowse(modelBuilder);
        buildEntityConference(modelBuilder);
        buildEntityContentState(modelBuilder);
        buildEntityInternetSpeed(modelBuilder);
        buildEntityKey(modelBuilder);
        buildEntityLocalMessage(modelBuilder);
        buildEntityNetworkSpeed(modelBuilder);
        buildEntityOverview(modelBuilder);
        buildEntityPingData(modelBuilder);
        buildEntityRoom(modelBuilder);
        buildEntityTestData(modelBuilder);
        buildEntityTestError(modelBuilder);
        buildEntityTransferSpeed(modelBuilder);
        buildEntityUser(modelBuilder);
        buildEntityVideoQuality(modelBuilder);
        buildEntityCellularInfo(modelBuilder);
        // build serializes everything declared above into the byte array that builder passes to
        // BoxStoreBuilder.
        return modelBuilder.build();
    }

    private static void buildEntityAirplane(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Airplane");
        // Id 17 is the highest entity id, which is why lastEntityId uses this pair. lastPropertyId
        // 11 matches airplaneStopTime, the highest property id here, even though properties are
        // declared out of id order and ids 2 and 5 are not used.
        entityBuilder.id(17, 6768602667688369751L).lastPropertyId(11, 7913984471618045675L);
        entityBuilder.flags(1);
        // Every entity declares its id property first, with id 1, type code 6 and flags(1). Code 6
        // is the one LocalMessage_ pairs with long.class, and no other property carries flags(1).
        entityBuilder.property("id", 6).id(1, 2273598455812505050L).flags(1);
        // Type code 9 is the one LocalMessage_ pairs with String.class. In this entity the string
        // properties set no flags, while each numeric one adds flags(4).
        entityBuilder.property("testID", 9).id(6, 8120862299565972543L);
        entityBuilder.property("networkType", 9).id(7, 2302636269949722243L);
        entityBuilder.property("airplaneStartTime", 6).id(10, 4354345017767842828L).flags(4);
        entityBuilder.property("airplaneStopTime", 6).id(11, 7913984471618045675L).flags(4);
        entityBuilder.property("radioTime", 6).id(3, 4981912075886131272L).flags(4);
        entityBuilder.property("volteTime", 6).id(4, 7190813291718395750L).flags(4);
        entityBuilder.property("dataTime", 6).id(8, 724345014226137868L).flags(4);
        entityBuilder.property("testName", 9).id(9, 60425413014078285L);
        entityBuilder.entityDone();
    }

    private static void buildEntityBrowse(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Browse");
        // Browse numbers its properties 1 to 17 in declaration order, so lastPropertyId 17 is
        // stats, the last one declared.
        entityBuilder.id(1, 6456642039671688611L).lastPropertyId(17, 8787477405682598003L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1727481951859877265L).flags(1);
        // time is the first indexed property: it takes flags(12) instead of the plain flags(4) and
        // index id 1 with its own uid. The time indexes of the later entities number upward from
        // here.
        entityBuilder.property("time", 6).id(2, 4641960294899248209L).flags(12)
                .indexId(1, 1679105825416123912L);
        entityBuilder.property("testID", 9).id(3, 3940224699116099620L);
        entityBuilder.property("networkType", 9).id(4, 8178591612587698020L);
        entityBuilder.property("url", 9).id(5, 3624440016262680063L);
        entityBuilder.property("duration", 6).id(6, 2748090698588776062L).flags(4);
        entityBuilder.property("firstImpressionTime", 6).id(7, 9163390657102918045L).flags(4);
        entityBuilder.property("receivedBytes", 6).id(8, 24181615221696876L).flags(4);
        entityBuilder.property("transmittedBytes", 6).id(9, 5302111970252819930L).flags(4);
        // failure and weight use type code 5, which LocalMessage_ pairs with int.class for
        // characters_count; the ping and jitter fields use code 8.
        entityBuilder.property("failure", 5).id(10, 1674955235522959625L).flags(4);
        entityBuilder.property("weight", 5).id(11, 884163132029100281L).flags(4);
        entityBuilder.property("ping_avg", 8).id(12, 8421912845315126709L).flags(4);
        entityBuilder.property("ping_min", 8).id(13, 8008792973012770490L).flags(4);
        entityBuilder.property("ping_max", 8).id(14, 1886803307655762752L).flags(4);
        entityBuilder.property("jitter", 8).id(15, 748585596967513013L).flags(4);
        entityBuilder.property("info", 9).id(16, 5638927393790249785L);
        entityBuilder.property("stats", 9).id(17, 8787477405682598003L);
        entityBuilder.entityDone();
    }

    private static void buildEntityConference(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Conference");
        // Conference has just three properties and no time or testID, so it adds no index;
        // lastPropertyId 3 is duration.
        entityBuilder.id(3, 4068071907900035235L).lastPropertyId(3, 7860331370599992414L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 490611338044516407L).flags(1);
        entityBuilder.property("msisdn", 9).id(2, 5441120080811031099L);
        entityBuilder.property("duration", 6).id(3, 7860331370599992414L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityContentState(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ContentState");
        entityBuilder.id(4, 2122371819853426945L).lastPropertyId(6, 6316509097119446428L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2150799917502240051L).flags(1);
        // Indexed the same way as Browse.time, taking index id 2.
        entityBuilder.property("time", 6).id(2, 2653464618191207131L).flags(12)
                .indexId(2, 8590930636110770945L);
        entityBuilder.property("testID", 9).id(3, 6251188796295422043L);
        // state uses the int code 5 here, while Key.state and LocalMessage.state are string
        // properties with code 9; queries must match each entity's type.
        entityBuilder.property("state", 5).id(4, 7370160471277182473L).flags(4);
        entityBuilder.property("testName", 9).id(5, 6874333571485964588L);
        entityBuilder.property("networkType", 9).id(6, 6316509097119446428L);
        entityBuilder.entityDone();
    }

    private static void buildEntityInternetSpeed(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("InternetSpeed");
        entityBuilder.id(5, 5626480479225518177L).lastPropertyId(7, 4509468712540751932L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5534889546906201341L).flags(1);
        // Index id 3 for this entity's time column.
        entityBuilder.property("time", 6).id(2, 7880133429567075079L).flags(12)
                .indexId(3, 3086761965624393396L);
        entityBuilder.property("testID", 9).id(3, 7556297309385504702L);
        // Both speeds are stored with the long code 6 here, whereas NetworkSpeed declares its
        // same-named fields with the string code 9.
        entityBuilder.property("uploadSpeed", 6).id(4, 7044762929990225777L).flags(4);
        entityBuilder.property("downloadSpeed", 6).id(5, 705774196161431999L).flags(4);
        entityBuilder.property("testName", 9).id(6, 6916688822806840836L);
        entityBuilder.property("networkType", 9).id(7, 4509468712540751932L);
        entityBuilder.entityDone();
    }

    private static void buildEntityKey(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Key");
        // Key is entity 16. Its property ids run 1, 2, 3, 6, 4, 5 in declaration order, so
        // lastPropertyId 6 belongs to device_id rather than to the last property declared.
        entityBuilder.id(16, 2822590471763363459L).lastPropertyId(6, 5902032245344371723L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4827172135878045967L).flags(1);
        entityBuilder.property("key", 9).id(2, 4557905228645038778L);
        entityBuilder.property("state", 9).id(3, 3221652135316803556L);
        entityBuilder.property("device_id", 9).id(6, 5902032245344371723L);
        entityBuilder.property("activation_date", 6).id(4, 7574416639108241587L).flags(4);
        entityBuilder.property("expiry_days", 6).id(5, 3825455174738142142L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityLocalMessage(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LocalMessage");
        // Entity id 6 is the value LocalMessage_ stores in __ENTITY_ID and returns from
        // getEntityId; lastPropertyId 10 matches characters_count.
        entityBuilder.id(6, 4043221100663747411L).lastPropertyId(10, 3543613977666577573L);
        entityBuilder.flags(1);
        // Declaration order here gives the ordinals 0 to 9 used in LocalMessage_, and each
        // property id must equal the id passed to the matching Property there.
        entityBuilder.property("id", 6).id(1, 1482743831338505525L).flags(1);
        // Index id 4. LocalMessage_ declares time as long.class, which agrees with code 6.
        entityBuilder.property("time", 6).id(2, 1167930201873188181L).flags(12)
                .indexId(4, 8492176078341531222L);
        entityBuilder.property("action", 9).id(3, 8364545979328063768L);
        entityBuilder.property("testID", 9).id(4, 4033404679589848129L);
        entityBuilder.property("phoneNum", 9).id(5, 3074880591887767499L);
        entityBuilder.property("state", 9).id(6, 8267439508792386938L);
        entityBuilder.property("media", 9).id(7, 8858352822502025720L);
        // characters takes id 9 and characters_count id 10, while networkType, declared last,
        // keeps id 8. This is why ordinals and ids diverge for the last three properties in
        // LocalMessage_.
        entityBuilder.property("characters", 9).id(9, 2337049414842130677L);
        entityBuilder.property("characters_count", 5).id(10, 3543613977666577573L).flags(4);
        entityBuilder.property("networkType", 9).id(8, 2844609781596148919L);
        entityBuilder.entityDone();
    }

    private static void buildEntityNetworkSpeed(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("NetworkSpeed");
        // lastPropertyId 4 matches downloadSpeed, the last of four properties numbered in order.
        entityBuilder.id(7, 4015267198551139743L).lastPropertyId(4, 4505728917584004891L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4778231484271041608L).flags(1);
        // Index id 5 for this entity's time column.
        entityBuilder.property("time", 6).id(2, 2522025046923697645L).flags(12)
                .indexId(5, 5721723254281172762L);
        // Both speeds here use the string code 9, unlike InternetSpeed, so values read from this
        // entity are strings.
        entityBuilder.property("uploadSpeed", 9).id(3, 3394038096454562502L);
        entityBuilder.property("downloadSpeed", 9).id(4, 4505728917584004891L);
        entityBuilder.entityDone();
    }

    private static void buildEntityOverview(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Overview");
        // lastPropertyId 5 matches radio; the entity's properties are numbered in declaration
        // order.
        entityBuilder.id(8, 1118103535682494105L).lastPropertyId(5, 6915718685120295388L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6347318723320043792L).flags(1);
        // Index id 6 for this entity's time column.
        entityBuilder.property("time", 6).id(2, 6865332829368678876L).flags(12)
                .indexId(6, 4948102181554763779L);
        entityBuilder.property("testID", 9).id(3, 2636788416202258816L);
        entityBuilder.property("networkType", 9).id(4, 7870135049296903234L);
        entityBuilder.property("radio", 9).id(5, 6915718685120295388L);
        entityBuilder.entityDone();
    }

    private static void buildEntityPingData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PingData");
        entityBuilder.id(9, 344883102983784456L).lastPropertyId(10, 3400602957073295165L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5235715632141576634L).flags(1);
        // Index id 7 for this entity's time column.
        entityBuilder.property("time", 6).id(2, 8663769688776894791L).flags(12)
                .indexId(7, 739414448770098542L);
        entityBuilder.property("testID", 9).id(3, 2990206869008531636L);
        entityBuilder.property("ping_avg", 8).id(4, 3756080537715416376L).flags(4);
        entityBuilder.property("ping_min", 8).id(5, 1947049089823268137L).flags(4);
        entityBuilder.property("ping_max", 8).id(6, 5466879561967815780L).flags(4);
        entityBuilder.property("jitter", 8).id(7, 7889287056329103455L).flags(4);
        entityBuilder.property("info", 9).id(8, 3972491446640559432L);
        // The property is named stat here but stats in Browse; queries must use each entity's
        // exact name.
        entityBuilder.property("stat", 9).id(9, 7077783353454460902L);
        entityBuilder.property("networkType", 9).id(10, 3400602957073295165L);
        entityBuilder.entityDone();
    }

    private static void buildEntityRoom(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Room");
        entityBuilder.id(10, 3393817359823207657L).lastPropertyId(6, 6188294298174971860L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2509980929060706625L).flags(1);
        // Room has no time property, so its index is on testID. That index uses flags(2048) rather
        // than the flags(12) of the long time columns and takes index id 8.
        entityBuilder.property("testID", 9).id(2, 9147987034659162078L).flags(2048)
                .indexId(8, 7014613555422026104L);
        entityBuilder.property("roomName", 9).id(3, 644750355708309019L);
        entityBuilder.property("pingSpeed", 8).id(4, 8260559668611877294L).flags(4);
        entityBuilder.property("downloadSpeed", 8).id(5, 5188582708981364774L).flags(4);
        entityBuilder.property("uploadSpeed", 8).id(6, 6188294298174971860L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityTestData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TestData");
        entityBuilder.id(11, 378178427734873846L).lastPropertyId(5, 828526907698853328L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 82383772314739180L).flags(1);
        // time here has only flags(4) and no index id, unlike the time columns of most entities;
        // TestData indexes testID instead, with index id 9.
        entityBuilder.property("time", 6).id(2, 7429452209063030048L).flags(4);
        entityBuilder.property("testID", 9).id(3, 1094108715393496809L).flags(2048)
                .indexId(9, 4549894410918244504L);
        entityBuilder.property("testName", 9).id(4, 60487002625827368L);
        entityBuilder.property("networkType", 9).id(5, 828526907698853328L);
        entityBuilder.entityDone();
    }

    private static void buildEntityTestError(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TestError");
        entityBuilder.id(12, 5047182308090805767L).lastPropertyId(10, 8417227301505547584L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6307238001678513333L).flags(1);
        // testID is indexed with the same flag value as in Room and TestData, taking index id 10.
        entityBuilder.property("testID", 9).id(2, 6935789053151904017L).flags(2048)
                .indexId(10, 3963649052295380420L);
        entityBuilder.property("case_name", 9).id(3, 3658846593398239392L);
        entityBuilder.property("error_code", 5).id(4, 7649304549239695671L).flags(4);
        entityBuilder.property("time", 6).id(5, 1568463082165105285L).flags(4);
        entityBuilder.property("error_reason", 9).id(6, 6022471709132319908L);
        entityBuilder.property("IMSI", 9).id(7, 6401809589762712105L);
        entityBuilder.property("current_network", 9).id(8, 7541847217513266020L);
        entityBuilder.property("requested_network", 9).id(9, 447855314935432942L);
        // isSynced uses type code 1, as do isDownload, active, markForDelete and isRegistered
        // elsewhere; its id 10 is the lastPropertyId of TestError.
        entityBuilder.property("isSynced", 1).id(10, 8417227301505547584L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityTransferSpeed(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TransferSpeed");
        entityBuilder.id(13, 2520920924828629227L).lastPropertyId(6, 373974112025783973L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2443136703645526053L).flags(1);
        // Index id 11 for this entity's time column.
        entityBuilder.property("time", 6).id(2, 6140708624428208259L).flags(12)
                .indexId(11, 6389983633759262480L);
        entityBuilder.property("testID", 9).id(3, 8164491606963142976L);
        entityBuilder.property("currentSpeed", 6).id(4, 5961285529448672244L).flags(4);
        entityBuilder.property("networkType", 9).id(5, 8473647734819298844L);
        // lastPropertyId 6 matches isDownload, the last of six properties numbered in order.
        entityBuilder.property("isDownload", 1).id(6, 373974112025783973L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityUser(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("User");
        // User is entity 14 and numbers its ten properties 1 to 10 in declaration order.
        entityBuilder.id(14, 2824703358350168244L).lastPropertyId(10, 3556731189152344227L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4411090199856816324L).flags(1);
        entityBuilder.property("role", 9).id(2, 8480325781578942805L);
        entityBuilder.property("mobileNumber", 9).id(3, 9119217798598910929L);
        entityBuilder.property("active", 1).id(4, 1528212276158052711L).flags(4);
        entityBuilder.property("markForDelete", 1).id(5, 2047752904792437033L).flags(4);
        entityBuilder.property("permissions", 9).id(6, 3658421986483392038L);
        entityBuilder.property("name", 9).id(7, 8813449519334181335L);
        // _id is a separate string property with id 8 and is not the entity's id column, which is
        // the long property named id.
        entityBuilder.property("_id", 9).id(8, 5829118764762629891L);
        entityBuilder.property("email", 9).id(9, 5004255159349314060L);
        entityBuilder.property("token", 9).id(10, 3556731189152344227L);
        entityBuilder.entityDone();
    }

    private static void buildEntityVideoQuality(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VideoQuality");
        entityBuilder.id(15, 7561793775021732404L).lastPropertyId(5, 717239047097644628L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8641998044190304491L).flags(1);
        // Index id 12 and this uid are the pair recorded as lastIndexId in getModel, so a new
        // index must take id 13 and update that call.
        entityBuilder.property("time", 6).id(2, 7245847065768013795L).flags(12)
                .indexId(12, 5469936260510276311L);
        entityBuilder.property("testID", 9).id(3, 2368278122485383323L);
        entityBuilder.property("quality", 9).id(4, 7240590405940533954L);
        entityBuilder.property("networkType", 9).id(5, 717239047097644628L);
        entityBuilder.entityDone();
    }

    private static void buildEntityCellularInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CellularInfo");
        // CellularInfo is entity 2 but is built last. lastPropertyId 42 matches nrarfcn, and its
        // properties cover every id from 1 to 42.
        entityBuilder.id(2, 2986706749112047134L).lastPropertyId(42, 5650509382656159269L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2469646215769513705L).flags(1);
        // Every measurement property of this entity uses the string code 9; only id and
        // isRegistered use other codes.
        entityBuilder.property("cid", 9).id(2, 6518270694536583589L);
        entityBuilder.property("lac", 9).id(3, 6190291172299074894L);
        entityBuilder.property("mcc", 9).id(4, 4631373497509871438L);
        entityBuilder.property("mnc", 9).id(5, 4048469686500423364L);
        entityBuilder.property("pci", 9).id(6, 2931527662421946853L);
        entityBuilder.property("tac", 9).id(7, 1477567017444578980L);
        entityBuilder.property("rsrp", 9).id(8, 1850571193199608697L);
        entityBuilder.property("rsrq", 9).id(9, 1910310993819183825L);
        entityBuilder.property("rssi", 9).id(10, 8978986938598105676L);
        entityBuilder.property("rssnr", 9).id(11, 1904140543853677516L);
        entityBuilder.property("cqi", 9).id(12, 5616648794474414648L);
        entityBuilder.property("level", 9).id(13, 8709548221662731100L);
        entityBuilder.property("dbm", 9).id(14, 5678674573877602966L);
        entityBuilder.property("timingAdvance", 9).id(15, 6123933469122294598L);
        entityBuilder.property("arfcn", 9).id(16, 5479281943393900923L);
        entityBuilder.property("enbid", 9).id(17, 7598526448201802750L);
        entityBuilder.property("asuLevel", 9).id(18, 5732890117315431928L);
        entityBuilder.property("band", 9).id(19, 6343889230542733334L);
        entityBuilder.property("earfcn_dl", 9).id(20, 2708539939082302867L);
        entityBuilder.property("downlink_mhz", 9).id(21, 6355122830642547319L);
        entityBuilder.property("earfcn_ul", 9).id(22, 9155530012770615789L);
        entityBuilder.property("uplink_mhz", 9).id(23, 8633383441617757884L);
        entityBuilder.property("channel_range", 9).id(24, 8591460739080828896L);
        entityBuilder.property("frequency_range", 9).id(25, 8489980636499556124L);
        entityBuilder.property("scrambling_code", 9).id(26, 7741268616422555758L);
        entityBuilder.property("carrier_aggregation", 9).id(27, 3737865408892035702L);
        entityBuilder.property("nr_enb", 9).id(29, 7009595087162684890L);
        entityBuilder.property("nr_cell_id", 9).id(30, 786910604170840775L);
        entityBuilder.property("nr_mcc", 9).id(31, 6583076846809968697L);
        entityBuilder.property("nr_mnc", 9).id(32, 6741796927268003494L);
        entityBuilder.property("nr_pci", 9).id(33, 6776120139538428137L);
        entityBuilder.property("nr_tac", 9).id(34, 6406821933421905705L);
        entityBuilder.property("nr_rsrp", 9).id(35, 6091100464423684271L);
        entityBuilder.property("nr_rsrq", 9).id(36, 3043413762587682526L);
        entityBuilder.property("nr_sinr", 9).id(37, 112937812130501824L);
        entityBuilder.property("nr_ss_sinr", 9).id(38, 4689708250265558661L);
        entityBuilder.property("nr_level", 9).id(39, 7152634377265475524L);
        entityBuilder.property("nr_dbm", 9).id(40, 9176888799214282335L);
        entityBuilder.property("nr_asu", 9).id(41, 2188633496554750391L);
        entityBuilder.property("nrarfcn", 9).id(42, 5650509382656159269L);
        // isRegistered is declared last but holds id 28, the id between carrier_aggregation at 27
        // and nr_enb at 29.
        entityBuilder.property("isRegistered", 1).id(28, 8758370189386020377L).flags(4);
        entityBuilder.entityDone();
    }
}
