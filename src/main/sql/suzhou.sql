-- Sample data for the bundled "suzhou" database: a few lines and stops, not the real network.
CREATE TABLE cnbusw(id INTEGER PRIMARY KEY, busw TEXT, fromstop TEXT, tostop TEXT, shijian TEXT,
    kind TEXT, gjgs TEXT, note TEXT, piao TEXT);
INSERT INTO cnbusw VALUES
    (1, 'B9路', '火车站', '南门', '05:30-22:00', '普通', '苏州公交一公司', '环线', '1元'),
    (2, 'B90路', '观前街', '园区', '06:00-21:00', '空调', '苏州公交二公司', NULL, NULL),
    (3, '快线3号', '火车站', '园区', '06:30-20:30', '快线', '苏州快线公司', '大站停靠', '2元');

CREATE TABLE version(version TEXT);
INSERT INTO version VALUES ('2026.12');

CREATE TABLE cnbus(xid INTEGER, zhan TEXT, xzhanbd REAL, yzhanbd REAL);
INSERT INTO cnbus VALUES
    (1, '火车站', 120.61, 31.33), (1, '观前街', 120.62, 31.31), (1, '南门', 120.6, 31.29),
    (2, '观前街', 120.62, 31.31), (2, '园区', 120.7, 31.32),
    (3, '火车站', 120.61, 31.33), (3, '园区', 120.7, 31.32);

CREATE TABLE standcode(code TEXT, direction TEXT, stop TEXT, py TEXT, qp TEXT);
INSERT INTO standcode VALUES
    ('HCZ1', '往南门', '火车站', 'hcz', 'huochezhan'),
    ('HCZ2', '往火车站', '火车站', 'hcz', 'huochezhan'),
    ('GQJ1', '往园区', '观前街', 'gqj', 'guanqianjie'),
    ('NM1', '往火车站', '南门', 'nm', 'nanmen'),
    ('YQ1', '往观前街', '园区', 'yq', 'yuanqu');
