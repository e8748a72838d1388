package com.pritalia.app.spedionintegration;

/**
 * Time values are in milliseconds unless the name says otherwise. The 1L factor makes the product
 * long before any multiplication.
 */
public interface Constants {
  
  String CCS_URL = "tcp://ccs01.example:1883"; 
  
  
  // local copy of packets
  String STORE_KEY__VEHICLE_FILE = "obvitix_v_file";
  String STORE_KEY__VEHICLE_FILENAME = "obvitix_v_filename";
  String STORE_KEY__VEHICLE_TS = "obvitix_v_ts";
  String STORE_KEY__VEHICLE_TYPE = "obvitix_v_type";  
  // local copy of Driver 1 packets
  String STORE_KEY__DRIVER1_FILE = "obvitix_d1_file";
  String STORE_KEY__DRIVER1_FILENAME = "obvitix_d1_filename";
  String STORE_KEY__DRIVER1_TS = "obvitix_d1_ts";
  String STORE_KEY__DRIVER1_TYPE = "obvitix_d1_type";  

  // local copy of Driver 2 packets
  String STORE_KEY__DRIVER2_FILE = "obvitix_d2_file";
  String STORE_KEY__DRIVER2_FILENAME = "obvitix_d2_filename";
  String STORE_KEY__DRIVER2_TS = "obvitix_d2_ts";
  String STORE_KEY__DRIVER2_TYPE = "obvitix_d2_type";
  
  String STORE_KEY__LAST_DOWNLOAD_TIME = "obvitix_last_download";
  
  String ACTION_PARAMETER_NAME = "action";
  String PARAMETER_TYPE = "type";
  
  String ACTION_DOWNLOAD = "download";
  String ACTION_VERSION = "version";
  
  String PARAMETER_TYPE_VEHICLE = "vehicle";
  String PARAMETER_TYPE_DRIVER_1 = "driver1";
  String PARAMETER_TYPE_DRIVER_2 = "driver2"; 
  
  int    DTO_DOWNLOAD_DAY = 6;
  int    DTO_DOWNLOAD_HOUR = 12;
  
  String MQTT_TRANSPORT_PROTOCOL = "tcp://";
  String MQTT_BROKER_HOST = "localhost";
  int MQTT_BROKER_PORT = 1883;
  
  String SIG_SEND = "IsoTp1Send";
  String SIG_RECEIVE = "IsoTp1Receive";  
  
  String TOPIC__FMS = "obvitix_fms";
  String TOPIC__GPS = "obvitix_gps";
  String TOPIC__DTO = "obvitix_dt";
  String TOPIC__D8 = "obvitix_d8";
  String TOPIC__STATUS = "obvitix_status";
  
  String TOPIC__DATA_SET = "obvitix_dataset";
  
  /**
   * 1 * 60 * 1000 = 60000 ms, one minute.
   */
  long INTERNET_CONNECTION_CHECK_PERIOD =  1L * 60 * 1000;
  long FMS_AVAILABILITY_DELAY =  3L * 1000;
  long D8_AVAILABILITY_DELAY =  3L * 1000;
    
  
  long PERIOD__FMS = 1L * 1000;
  long PERIOD__GPS = 1L * 1000;
  long PERIOD__D8 = 1L * 1000;
  /**
   * 15 * 60 * 1000 = 900000 ms, 15 minutes. This fits in int before widening to long.
   */
  long PERIOD__DTO = 15 * 60 * 1000;
  
  String DEFAULT_TIME_ZONE = "UTC";
  
  long MILISEC_IN_SEC = 1L * 1000;
  long SEC_IN_MIN = 60L;
  /**
   * 1000 * 60 = 60000 ms per minute.
   */
  long MILISEC_IN_MIN = MILISEC_IN_SEC * SEC_IN_MIN;
  
  
  long MIN_IN_HOUR = 60L;
  long HOUR_IN_DAY = 24L;
  
  long MILISEC_IN_DAY = MIN_IN_HOUR * HOUR_IN_DAY * MILISEC_IN_MIN;
  /**
   * 60 * 60000 = 3600000 ms per hour.
   */
  long MILISEC_IN_HOUR = MIN_IN_HOUR * MILISEC_IN_MIN;
}
