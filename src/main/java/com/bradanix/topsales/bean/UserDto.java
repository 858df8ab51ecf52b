/*
 * Holds a name with its pinyin and initial, and sorts by them. The constructor derives the pinyin
 * through Cn2SpellUtil and keeps its first character in upper case as the initial. Any initial
 * outside A–Z is stored as "#".
 */
package com.bradanix.topsales.bean;

import com.bradanix.topsales.util.Cn2SpellUtil;

//用户对象结构
public class UserDto implements Comparable<UserDto>{
    //名称
    private String name;
    //名称的拼音
    private String pinyin;
    //第一个字符
    private String firstLetter;
    public UserDto() {
    }
    //构造方法
    public UserDto(String name) {
        this.name = name;
        //获得名称的拼音
        this.pinyin = Cn2SpellUtil.getPinYin(name);
        //截取字符串的第一个字符
        this.firstLetter = pinyin.substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (!firstLetter.matches("[A-Z]")) {
            // Digits, symbols and other initials outside A–Z all share the "#" group.
            firstLetter = "#";
        }
    }
    public String getName() {
        return name;
    }
    public String getPinyin() {
        return pinyin;
    }
    public String getFirstLetter() {
        return firstLetter;
    }
    @Override
    public int compareTo(UserDto another) {
        // Entries in the "#" group sort after all lettered ones, so a name starting with "3" comes
        // after one whose pinyin is "zhang". Otherwise the pinyin is compared ignoring case.
        if (firstLetter.equals("#") && !another.getFirstLetter().equals("#")) {
            return 1;
        } else if (!firstLetter.equals("#")
                && another.getFirstLetter().equals("#")) {
            return -1;
        } else {
            return pinyin.compareToIgnoreCase(another.getPinyin());
        }
    }
}
