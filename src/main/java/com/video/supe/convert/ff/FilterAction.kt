/*
 * Groups a name, a code string and an Int image value, all fixed at construction.
 */
package com.video.supe.convert.ff

class FilterAction{
    val name: String
    val code: String
    val img: Int
    constructor(name:String,code:String,img:Int){
        this.name=name
        this.code=code
        this.img=img
    }
}
