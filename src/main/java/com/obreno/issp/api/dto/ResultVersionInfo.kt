package com.obreno.issp.api.dto

/**
 * Класс для парсинга json с версиями приложений
 */
class ResultVersionInfo(
    val name: String,
    val versionList: List<ResultVersionInfoItem>
)
