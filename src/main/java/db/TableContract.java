/*
 * Holds the table and column names that the data sources pass to SQLite, one nested class per
 * table. The string values are what the database stores, so changing a value changes which column
 * a query asks for, while renaming a constant only changes Java code. Each nested class is
 * abstract and holds only constants, so it is never instantiated.
 */
package db;

/**
 * defines the structure of the tables that we are going to use
 */
public class TableContract {

    /**
     * Covers two tables: queries on hotlines_list use hotline_id, label and change_set, while
     * those on hotline_helper use the helper_ columns and log_count.
     */
    public abstract static class HotlinesDB {
        public static final String TABLE_HOTLINES = "hotlines_list";
        public static final String COL_NAME = "label";
        public static final String COL_NUMBER = "number";
        /**
         * Belongs to hotline_helper, where getFlaggedDepartmentIds filters on helper_flag and
         * sorts by this id.
         */
        public static final String COL_HELPER_HOTLINE_ID = "helper_hotline_id";
        public static final String COL_HELPER_HOTLINE_FLAG = "helper_flag";
        public static final String TABLE_HOTLINE_HELPER = "hotline_helper";
        /**
         * The helper table's department column has a name distinct from department_name, so a
         * lookup by label on hotline_helper must use this constant.
         */
        public static final String COL_HELPER_HOTLINE_DEPARTMENT_NAME = "helper_department_name";
        public static final String COL_HOTLINE_DEPARTMENT_NAME = "department_name";
        public static final String COL_HOTLINE_ID = "hotline_id";
        /**
         * Read from hotline_helper: getDataFromHelper keeps rows where it is above 0, and
         * getStoredflag returns it.
         */
        public static final String COL_LOG_COUNT = "log_count";
        /**
         * Read from the first hotlines_list row by hotline_id as the stored change set.
         */
        public static final String COL_CHANGE_SET = "change_set";

    }

    public abstract static class ChatDB {
        /**
         * Lacks public, so the table name is visible only inside package db, unlike the column
         * names.
         */
        static final String TABLE_CHAT_NAME = "chat_list";
        public static final String COL_CHAT_MSG = "message";
        public static final String COL_CHAT_DELIVERY_FLAG = "delivery_flag";
        public static final String COL_CHAT_SENDING_STARTED_AT = "sending_started_at";
        public static final String COL_CHAT_SENDER = "sender";
        public static final String COL_CHAT_RECEIVER = "receiver";
        public static final String COL_CHAT_SERVER_MSG_ID = "server_msg_id";
        public static final String COL_CHAT_TIMESTAMP = "timestamp";
        public static final String COL_CHAT_READ_FLAG = "read_flag";
        public static final String COL_CHAT_TYPE = "type";
        /**
         * _id is the row id column name that Android's CursorAdapter requires of a cursor.
         */
        public static final String COL_CHAT_MSG_ID = "_id";
        public static final String COL_CHAT_CITY = "city_name";
        public static final String DERIVED_COL_LARGEST_MSG_ID = "largest_msg_id";
    }

    public abstract static class ServiceDetailsDB {
        /**
         * Package-private, like the chat table name.
         */
        static final String TABLE_SERVICE_HISTORY = "service_history_db";
        public static final String COL_SERVICE_CAR_ID = "service_car_id";
        public static final String COL_SERVICE_DATE = "service_date";
        public static final String COL_SERVICE_WORK_TYPE = "work_type";
        public static final String COL_SERVICE_OUTLET = "outlet";
        public static final String COL_SERVICE_ADVISOR = "advisor";
        public static final String COL_SERVICE_TECHNICIAN = "technician";
        public static final String COL_SERVICE_MILEAGE = "mileage";
        public static final String COL_SERVICE_AMOUNT = "amount";
    }


    public abstract static class CarDetailsDB {
        public static final String COL_ALARM_SERVICE = "alarm_service";
        public static final String COL_ALARM_PUC = "alarm_puc";
        public static final String COL_ALARM_INSURANCE = "alarm_insurance";
        /**
         * Package-private, so only classes in package db can refer to it.
         */
        static final String TABLE_CAR_DETAILS = "cars_list";
        public static final String COL_LAST_PUC_REMINDER_CHECK = "puc_reminder_check";
        public static final String COL_LAST_SERVICE_REMINDER_CHECK = "service_reminder_check";
        public static final String COL_LAST_INSURANCE_REMINDER_CHECK = "insurance_reminder_check";
        public static final String COL_CAR_OWNER = "owner";
        /**
         * Same string as UserDB.COL_CAR_CHANGE_SET, so each constant names a column car_change_set
         * in its own table.
         */
        public static final String COL_CAR_CHANGE_SET = "car_change_set";
        public static final String COL_CAR_ID = "car_id";
        /**
         * The constant name and the stored name differ; queries see service_provider.
         */
        public static final String COL_FIELD_CAR_LAST_SERVICED_AT = "service_provider";
        public static final String COL_FIELD_CAR_NEXT_SERVICE_DATE = "next_service_date";
        public static final String COL_FIELD_CAR_INSURANCE_EXPIRY = "insurance_expiry";
        public static final String COL_FIELD_CAR_INSURANCE_DOCUMENT = "insurance_document_name";
        public static final String COL_FIELD_CAR_INSURANCE_PROVIDER = "insurance_provider";
        public static final String COL_FIELD_CAR_PUC_EXPIRY = "puc_expiry";
        public static final String COL_FIELD_CAR_PUC_DOCUMENT = "puc_document_name";
        public static final String COL_FIELD_CAR_REGNUM = "reg_num";
        public static final String COL_FIELD_CAR_PHOTO_PATH = "car_photo_path";
        public static final String COL_FIELD_CAR_PHOTO_ATTEMPT_PATH = "car_photo_attempt_path";
        public static final String COL_FIELD_CAR_MODEL = "model";
        public static final String COL_FIELD_CAR_DATA_VERIFIED = "data_verified";


    }

    public abstract static class UserDB {

        /**
         * Public, unlike the chat, service history and car table names.
         */
        public static final String TABLE_USER_DETAILS = "user_details";
        public static final String COL_FIELD_LAST_API_CHECK ="last_api_check";
        public static final String COL_FIELD_LAST_VISITED_CAR_POSITION ="last_pos";
        public static final String COL_FIELD_JSON_TEXT ="text";
        public static final String COL_FIELD_ERROR = "error";

        public static final String COL_FIELD_RANDOM_HOUR = "random_hour";
        public static final String COL_FIELD_SECOND_CHECK = "second_check";

        //Configuration fields
        public static final String COL_FIELD_OWN_OTP = "one_time_password";
        public static final String COL_FIELD_OWN_NUMBER = "own_num";
        public static final String COL_CAR_CHANGE_SET = "car_change_set";
        public static final String COL_FIELD_OWN_ID = "own_id";
        public static final String COL_FIELD_OWN_REG_NUMBER = "own_registration_number";
        public static final String COL_FIELD_OWN_TOOLTIPS_CHANGESET = "tooltips_changeset";
        public static final String COL_FIELD_OWN_OFFERS_CHANGESET = "offers_changeset";
        public static final String COL_FIELD_OWN_PAYMENT_CHANGESET = "payment_changeset";
        public static final String COL_FIELD_OWN_REWARD_CHANGESET = "reward_changeset";
        public static final String COL_FIELD_OWN_UPDATE_REMINDED_FOR = "app_update_reminded_for";
        public static final String COL_FIELD_OWN_REWARD_POINTS_TOTAL = "reward_points_total";
        public static final String COL_FIELD_OWN_LATEST_VERSION = "latest_version";
        public static final String COL_FIELD_OWN_CEO_CHAT_CITY_NAME = "own_ceo_chat_city_name";
        public static final String COL_FIELD_OWN_ADVISOR_CHAT_CITY_NAME = "own_advisor_chat_city_name";
        public static final String COL_FIELD_OWN_REFERRAL_CODE = "own_referral_code";
        public static final String COL_FIELD_LAST_REMINDER_MESSAGE_ID = "last_reminder_message_id";
        public static final String COL_FIELD_QUOTE_PHOTO_ATTEMPT_PATH = "live_quote_attempt_path";
        public static final String COL_FIELD_EMERGENCY_CONTACT_NAME = "emg_name";
        public static final String COL_FIELD_EMERGENCY_CONTACT_NUMBER = "emg_number";
    }

    public abstract static class PSFTable {
        /**
         * psf_msg_id and psf_rate are the only columns named for this table.
         */
        public static final String TABLE_PSF_NAME = "psf_table";
        public static final String COL_PSF_MSG_ID = "psf_msg_id";
        public static final String COL_PSF_RATING = "psf_rate";
    }

    public abstract static class LocationsDB {
        /**
         * LocationsDataSource uses this exact string for every query, so it must match the name
         * the table was created with.
         */
        public static final String TABLE_LOCATIONS = "locatios_db";
        /**
         * Exact-match key for getLocationId; getLocation returns these names.
         */
        public static final String COL_LOC_NAME = "loc_name";
        /**
         * getLocationId returns this value, and getLocationIdsWith0 looks for rows where it is 0.
         */
        public static final String COL_LOC_ID = "loc_id";
        public static final String COL_LOC_CHANGE_SET = "loc_change_set";
        /**
         * Each of these six columns can be passed as col to getLocation, which compares it with
         * the bound enabled value.
         */
        public static final String COL_LOC_CHAT_CEO_ENABLED = "loc_chat_ceo";
        public static final String COL_LOC_CHAT_ADVISOR_ENABLED = "loc_chat_advisor";
        public static final String COL_LOC_TEST_DRIVE_ENABLED = "loc_test_drive";
        public static final String COL_LOC_SERVICE_ENABLED = "loc_service";
        public static final String COL_LOC_ENQUIRY_ENABLED = "loc_enquiry";
        public static final String COL_LOC_PAYMENT_ENABLED = "loc_payment";

    }
    
    public abstract static class ServiceBookingDB {
        public static final String TABLE_SERVICE_BOOKING = "service_booking_table";
        /**
         * Key for every update, query and flag read in ServiceBookingDataSource.
         */
        public static final String COL_BOOKING_MESSAGE_ID = "booking_msg_id";
        public static final String COL_BOOKING_ID = "service_booking_id";
        /**
         * getCancelledFlag returns this as an int, or 0 when no booking matches.
         */
        public static final String COL_CANCELLED_FLAG = "cancelled_flag";
        /**
         * Named car_id_booked here, distinct from car_id in cars_list.
         */
        public static final String COL_CAR_ID = "car_id_booked";
    }
}
