/*
 * Compile-time string constants, read as URLConfig.NAME without an instance; BASE_URL and TEST_URL
 * currently hold the same value.
 */
package com.video.supe.convert.net

class URLConfig {
    companion object{
        const val BASE_URL ="https://api-server.example/";
        const val TEST_URL ="https://api-server.example/";
        const val MY_HOST ="https://app-api.example/api/app/";
        const val Finance_host = "http://finance.example/";

        const val crash ="https://storage.example/crash/cp1010.txt";
    }

}
