-- tables of the log parser (MariaDB)
create table jnl_req_trace
(
 log_seqno	varchar(20) not null comment '流水号',
 log_date	varchar(8) comment '日志日期 yyyyMMdd',
 log_time	varchar(9) comment '日志时间 HHmmssSSS',
 log_server_ip	varchar(64) comment '服务器IP',
 log_session_id	varchar(64) comment '会话号',
 log_mark	varchar(64) comment '日志标记',
 log_file	varchar(256) comment '日志文件',
 log_linenum	varchar(20) comment '行号',
 log_state	varchar(4) comment '状态',
 log_create_time	varchar(14) comment '入库时间 yyyyMMddHHmmss',
 log_syscode	varchar(16) comment '系统码',
 req_url	varchar(256) comment '请求URL',
 client_ip	varchar(64) comment '客户端IP',
 client_port	varchar(8) comment '客户端端口'
);
